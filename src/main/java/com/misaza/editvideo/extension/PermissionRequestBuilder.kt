package com.misaza.editvideo.extension

/**
 * Collects what Fragment.requestPermissions asks for: the permissions, the function run with the
 * denied ones, and the function run once all of them are granted (onRationale).
 */
class PermissionRequestBuilder {

    internal val permissions = mutableListOf<String>()
    internal var denied: ((List<String>) -> Unit)? = null
    internal var rationale: (() -> Unit)? = null

    fun request(vararg permissions: String) {
        this.permissions.addAll(permissions)
    }

    fun onDenied(block: (List<String>) -> Unit) {
        denied = block
    }

    /**
     * The callers put "open the screen" here, so it runs when every permission is granted.
     */
    fun onRationale(block: () -> Unit) {
        rationale = block
    }
}
