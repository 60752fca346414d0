/*
 * Base for fragments: it inflates the layout from layoutId and forwards progress and message calls
 * to the host activity when that activity implements BaseFragmentCallback; otherwise they do
 * nothing and return null. Billing, locale and the language dialog are looked up through the host
 * BaseActivity on each access. A fragment that sets onGPayEnabledChanged before attach receives
 * the remote payment flag from the activity.
 */
package digital.neuron.bubble.core.platform

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import digital.neuron.bubble.App
import digital.neuron.bubble.LocaleManager
import digital.neuron.bubble.billing.BillingDataSource
import javax.inject.Inject

abstract class BaseFragment : Fragment() {

    /**
     * Must be non-null by onAttach to be registered; assigning it later never reaches the
     * activity.
     */
    open var onGPayEnabledChanged: ((Boolean) -> Unit)? = null

    val appComponent by lazy(LazyThreadSafetyMode.NONE) { (activity?.application as App).appComponent }

    abstract fun layoutId(): Int

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    internal fun showProgress() = (activity as? BaseFragmentCallback)?.showProgress()

    internal fun hideProgress() = (activity as? BaseFragmentCallback)?.hideProgress()

    internal fun notify(@StringRes message: Int) = (activity as? BaseFragmentCallback)?.notify(message)
    internal fun notify(message: String) = (activity as? BaseFragmentCallback)?.notify(message)

    internal fun notifyWithAction(@StringRes message: Int, @StringRes actionText: Int, action: () -> Any) =
        (activity as? BaseFragmentCallback)?.notifyWithAction(message, actionText, action)

    internal fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any) =
        (activity as? BaseFragmentCallback)?.notifyWithAction(message, actionText, action)

    /**
     * True on a fresh creation, false when restored from saved state.
     */
    internal fun firstTimeCreated(savedInstanceState: Bundle?) = savedInstanceState == null

    interface BaseFragmentCallback {

        fun showProgress()
        fun hideProgress()

        fun notify(@StringRes message: Int)
        fun notify(message: String)

        fun notifyWithAction(@StringRes message: Int, @StringRes actionText: Int, action: () -> Any)
        fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (onGPayEnabledChanged != null) {
            (activity as? BaseActivity)?.setPaymentConfigHandler(onGPayEnabledChanged)
        }
    }

    /**
     * Clears the activity's slot unconditionally, even if it now holds another fragment's handler.
     */
    override fun onDetach() {
        super.onDetach()

        (activity as? BaseActivity)?.setPaymentConfigHandler()
    }

    /**
     * Null when detached or when the host is not a BaseActivity.
     */
    val billingProcessor: BillingDataSource?
        get() = (activity as? BaseActivity)?.billingProcessor

    val localeManager: LocaleManager?
        get() = (activity as? BaseActivity)?.localeManager

    fun showLanguageDialog() = (activity as? BaseActivity)?.showLanguageDialog()
}
