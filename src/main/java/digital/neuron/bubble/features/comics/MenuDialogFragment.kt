/*
 * Bottom-sheet reader menu: newInstance stores the current reading mode and the bookmarks flag in
 * the arguments bundle, onViewCreated reads them back to highlight the matching mode row and show
 * or hide the bookmarks entry, and every row click reports an ACTION_TYPE through the action
 * callback and then dismisses the sheet. The host must assign action, because the default callback
 * does nothing.
 */
package digital.neuron.bubble.features.comics

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.getExtraEnum
import digital.neuron.bubble.core.extension.putEnum
import digital.neuron.bubble.core.extension.show
import kotlinx.android.synthetic.main.fragment_reader_menu.*

class MenuDialogFragment : BottomSheetDialogFragment() {

    // TYPE is the mode the reader is in now; ACTION_TYPE repeats its three values and adds the
    // non-mode commands, so one callback covers every row.
    enum class TYPE {
        SINGLE, DOUBLE, FRAMES
    }

    enum class ACTION_TYPE {
        SINGLE, DOUBLE, FRAMES, SETTINGS,
        BOOKMARKS, TUTORIAL, SHARE, CLOSE
    }

    // Set by the host after creation and not saved in arguments, so a fragment the system
    // recreates falls back to this no-op default.
    var action: (type: ACTION_TYPE) -> Unit = {}

    private var currentType: TYPE? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_reader_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments is null, currentType stays null, and none of the six mode views below is
        // activated.
        currentType = arguments?.getExtraEnum(TYPE_ARGUMENT_KEY, TYPE.SINGLE)

        tvMenuFav.show(arguments?.getBoolean(VISIBILITY_BOOKMARKS_KEY, false) ?: false)

        // Each mode's text and icon are activated together; when currentType is set, exactly one
        // of the three pairs is active.
        setActive(tvMenuSingle, currentType == TYPE.SINGLE)
        setActive(icSingle, currentType == TYPE.SINGLE)
        setActive(tvMenuDouble, currentType == TYPE.DOUBLE)
        setActive(icDouble, currentType == TYPE.DOUBLE)
        setActive(tvMenuFrames, currentType == TYPE.FRAMES)
        setActive(icFrames, currentType == TYPE.FRAMES)

        // The callback runs before dismissal, so the host handles the choice while the sheet is
        // still shown.
        tvMenuSingle.click {
            action.invoke(ACTION_TYPE.SINGLE)
            close()
        }

        icSingle.click {
            action.invoke(ACTION_TYPE.SINGLE)
            close()
        }

        tvMenuDouble.click {
            action.invoke(ACTION_TYPE.DOUBLE)
            close()
        }

        icDouble.click {
            action.invoke(ACTION_TYPE.DOUBLE)
            close()
        }

        tvMenuFrames.click {
            action.invoke(ACTION_TYPE.FRAMES)
            close()
        }

        icFrames.click {
            action.invoke(ACTION_TYPE.FRAMES)
            close()
        }

        tvMenuSetting.click {
            action.invoke(ACTION_TYPE.SETTINGS)
            close()
        }

        tvMenuFav.click {
            action.invoke(ACTION_TYPE.BOOKMARKS)
            close()
        }

        tvMenuTutor.click {
            action.invoke(ACTION_TYPE.TUTORIAL)
            close()
        }

        tvMenuShare.click {
            action.invoke(ACTION_TYPE.SHARE)
            close()
        }

        tvMenuClose.click {
            action.invoke(ACTION_TYPE.CLOSE)
            close()
        }
    }

    // An active label turns white and an inactive one uses reader_menu_default; isActivated lets
    // state-based drawables follow the same state.
    private fun setActive(view: TextView, active: Boolean) {
        view.isActivated = active
        view.setTextColor(
            if (active) {
                Color.WHITE
            } else {
                ContextCompat.getColor(view.context, R.color.reader_menu_default)
            }
        )
    }

    private fun setActive(view: ImageView, active: Boolean) {
        view.isActivated = active
    }

    private fun close() {
        dismiss()
    }

    companion object {
        private const val TYPE_ARGUMENT_KEY = "type_argument_key"
        private const val VISIBILITY_BOOKMARKS_KEY = "visibility_bookmarks_key"
        /**
         * For example, newInstance(TYPE.DOUBLE) highlights the Double row and hides Bookmarks,
         * because bookmarksIsVisible defaults to false.
         */
        @JvmStatic
        fun newInstance(type: TYPE, bookmarksIsVisible: Boolean = false): MenuDialogFragment {
            return MenuDialogFragment().apply {
                val bundle = Bundle()
                bundle.putEnum(TYPE_ARGUMENT_KEY, type)
                bundle.putBoolean(VISIBILITY_BOOKMARKS_KEY, bookmarksIsVisible)
                arguments = bundle
            }
        }
    }
}
