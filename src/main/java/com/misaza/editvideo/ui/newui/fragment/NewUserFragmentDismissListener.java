/*
 * Stateless dialog button listener that only dismisses; the user page's permission dialog uses its
 * single shared instance as the negative button.
 */
package com.misaza.editvideo.ui.newui.fragment;

import android.content.DialogInterface;

final class NewUserFragmentDismissListener implements DialogInterface.OnClickListener {

    public static final NewUserFragmentDismissListener INSTANCE = new NewUserFragmentDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
