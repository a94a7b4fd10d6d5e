/*
 * Callback run when the permission dialog's close button is tapped, just before the dialog
 * dismisses.
 */
package com.misaza.editvideo.ui.newui;

public interface CancelListener {
	void onCancel();
}
