/*
 * Shows a bottom-sheet menu of avatar actions and reports each tap back to whoever opened it.
 * newInstance stores the hasHeroes flag in the fragment arguments, and onViewCreated reads it back
 * to decide whether the gallery item is shown and wired. Every wired item calls action with the
 * tapped view and then dismisses the sheet, so the caller must assign action before the user taps.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import kotlinx.android.synthetic.main.fragment_avatar_edit_menu.*

class ProfileAvatarEditDialogFragment : BottomSheetDialogFragment() {

    // The tapped view is passed so one callback can tell items apart by id; the default ignores
    // taps.
    var action: (View) -> Unit = { }
    private var hasHeroes = true
    private val HEROES_EXTRA = "heroes_extra"

    companion object {
        @JvmStatic
        fun newInstance(hasHeroes: Boolean = true): ProfileAvatarEditDialogFragment {
            val frag = ProfileAvatarEditDialogFragment()
            val bundle = Bundle().also { extra ->
                extra.putBoolean(frag.HEROES_EXTRA, hasHeroes)
            }
            frag.arguments = bundle
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_avatar_edit_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key falls back to true, matching the newInstance default.
        hasHeroes = arguments?.getBoolean(HEROES_EXTRA, true) ?: true

        tvMenuLoadPhoto.click { v ->
            action(v)
            dismiss()
        }

        tvMenuClose.click { v ->
            action(v)
            dismiss()
        }

        if (hasHeroes) {
            tvMenuGallery.visible()
            tvMenuGallery.click { v ->
                action(v)
                dismiss()
            }
        } else {
            // In this branch the gallery item gets no click handler, so it never reaches action.
            tvMenuGallery.invisible()
        }

        tvMenuCamera.click { v ->
            action(v)
            dismiss()
        }
    }
}
