/*
 * Opens a picture-selection screen for a result, carrying the caller's isStick flag through the
 * intent into the PicturesFragment it hosts; the flag becomes false when the extra is absent.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Intent;

import com.misaza.editvideo.base.BaseAbstractFragmentActivity;
import com.misaza.editvideo.base.BaseFragment;

public class SelectPicturesActivity extends BaseAbstractFragmentActivity {

    private boolean isStick;

    /**
     * The request code comes back in the caller's onActivityResult; SongPhotosActivity uses 1 for
     * it.
     */
    public static void start(Activity activity, boolean isStick, int request) {
        Intent intent = new Intent(activity, SelectPicturesActivity.class);
        intent.putExtra("isStick", isStick);
        activity.startActivityForResult(intent, request);
    }

    @Override protected void readIntent(Intent intent) {
        isStick = intent.getBooleanExtra("isStick", false);
    }

    @Override protected BaseFragment createFragment() {
        return PicturesFragment.newInstance(true, isStick);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
