/*
 * Fragment helpers open and commit a FragmentManager transaction, and get a ViewModel scoped
 * either to the fragment with a given factory or to its host activity with that activity's
 * factory, running a setup block on the instance.
 */
package digital.neuron.bubble.core.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import digital.neuron.bubble.core.platform.BaseActivity

fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) =
    beginTransaction().func().commit()

inline fun <reified T : ViewModel> Fragment.viewModel(
    factory: ViewModelProvider.Factory,
    body: T.() -> Unit
): T {
    // The provider returns the same instance for this fragment on later calls, but body runs on
    // every call.
    val vm = ViewModelProviders.of(this, factory)[T::class.java]
    vm.body()
    return vm
}

inline fun <reified T : ViewModel> Fragment.activityViewModel(body: T.() -> Unit): T {
    // The fragment must be attached to a BaseActivity; the activity-scoped instance is shared by
    // every fragment using the same type.
    val vm =
        ViewModelProviders.of(activity!!, (activity as BaseActivity).viewModelFactory)[T::class.java]
    vm.body()
    return vm
}
