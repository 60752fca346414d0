// Stand-in for QuickPermissions-Kotlin (com.livinglifetechway.quickpermissions_kotlin), which no
// registry here serves: written from the app's calls. runWithPermissions runs the block at once
// when every permission is already granted; otherwise it asks Android for them through a headless
// fragment and runs the block only if all are granted.
package com.livinglifetechway.quickpermissions_kotlin

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.runWithPermissions(vararg permissions: String, callback: () -> Unit) {
    val context = context ?: return
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        callback()
        return
    }
    val checker = PermissionCheckerFragment().also { it.callback = callback }
    childFragmentManager.beginTransaction().add(checker, PermissionCheckerFragment.TAG).commitNow()
    @Suppress("DEPRECATION")
    checker.requestPermissions(arrayOf(*permissions), PermissionCheckerFragment.REQUEST_CODE)
}

/** Receives the answer to one permission request, then removes itself. */
class PermissionCheckerFragment : Fragment() {

    internal var callback: (() -> Unit)? = null

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback?.invoke()
        }
        callback = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    internal companion object {
        const val TAG = "QuickPermissionsChecker"
        const val REQUEST_CODE = 199
    }
}
