/*
 * Bottom sheet with two choices: tvRead starts LocalSinglesActivity and then closes the sheet,
 * while tvNotNow only closes it. newInstance builds the sheet with no arguments.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.features.main.library.LocalSinglesActivity
import kotlinx.android.synthetic.main.fragment_no_network_dialog.*

class NoNetworkDialogFragment : BottomSheetDialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_no_network_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The activity starts only while a context is attached, but the sheet is dismissed either way.
    tvRead.click {
      context?.let {
        startActivity(LocalSinglesActivity.callingIntent(it))
      }
      dismiss()
    }
    tvNotNow.click {
      dismiss()
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(): NoNetworkDialogFragment {
      return NoNetworkDialogFragment()
    }
  }
}
