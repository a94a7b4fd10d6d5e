package com.misaza.editvideo.extension

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

private const val PERMISSION_FRAGMENT_TAG = "permission_request_fragment"
private const val PERMISSION_REQUEST_CODE = 0x2A

/**
 * Runs the builder block, then asks for the collected permissions on behalf of this fragment.
 * When all are granted already, onRationale runs at once; otherwise the system dialog is shown
 * through a headless child fragment and onRationale or onDenied runs with its answer.
 */
fun Fragment.requestPermissions(block: PermissionRequestBuilder.() -> Unit) {
    val builder = PermissionRequestBuilder().apply(block)
    val missing = builder.permissions.filter {
        ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        builder.rationale?.invoke()
        return
    }
    val fragment = PermissionRequestFragment()
    fragment.builder = builder
    fragment.missing = missing.toTypedArray()
    childFragmentManager.beginTransaction()
            .add(fragment, PERMISSION_FRAGMENT_TAG)
            .commitNow()
}

/**
 * Headless fragment that makes the runtime request and removes itself after the answer.
 */
class PermissionRequestFragment : Fragment() {

    internal var builder: PermissionRequestBuilder? = null
    internal var missing: Array<String> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system has lost its builder, so it only removes itself.
        if (builder == null) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }
        requestPermissions(missing, PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return
        }
        val denied = permissions.filterIndexed { index, _ ->
            index >= grantResults.size || grantResults[index] != PackageManager.PERMISSION_GRANTED
        }
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        if (denied.isEmpty()) {
            builder?.rationale?.invoke()
        } else {
            builder?.denied?.invoke(denied)
        }
    }
}
