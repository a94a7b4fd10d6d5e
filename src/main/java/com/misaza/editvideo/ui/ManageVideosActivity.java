package com.misaza.editvideo.ui;

import android.content.Context;
import android.content.Intent;

import com.misaza.editvideo.base.BaseAbstractFragmentActivity;
import com.misaza.editvideo.base.BaseFragment;

/**
 * 我的作品: the app's own videos; a tap opens one for viewing only.
 */
public class ManageVideosActivity extends BaseAbstractFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManageVideosActivity.class));
    }

    @Override protected void readIntent(Intent intent) {
    }

    /**
     * Type -2 makes VideoFragment open the tapped video in VideoDetailActivity without save or
     * discard.
     */
    @Override protected BaseFragment createFragment() {
        return VideoFragment.newInstance(-2);
    }
}
