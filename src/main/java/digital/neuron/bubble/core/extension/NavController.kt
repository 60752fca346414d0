/*
 * Navigates only when the current destination resolves resId as an action; otherwise the call does
 * nothing, for example on a repeated tap after the destination has changed, or when there is no
 * current destination.
 */
package digital.neuron.bubble.core.extension

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateSafe(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    if (currentDestination?.getAction(resId) != null) {
        this.navigate(resId, args, navOptions, navigatorExtras)
    }
}
