/*
 * Receives the flattened permission strings when the permission dialog's grant button is tapped.
 */
package com.misaza.editvideo.ui.newui;

import java.util.List;

public interface PermissionResultListener {
	void onPermissionsSelected(List<String> list);
}
