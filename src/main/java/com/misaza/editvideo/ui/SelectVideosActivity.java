/*
 * Hosts VideoFragment with a video type read from the intent. One starter opens it for a result
 * without a type, leaving the type at -1. The other starts it plainly, with no result, and passes
 * the type.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.editvideo.base.BaseAbstractFragmentActivity;
import com.misaza.editvideo.base.BaseFragment;

public class SelectVideosActivity extends BaseAbstractFragmentActivity {

  private int videoType = -1;

  public static void start(Activity activity, int request) {
    Intent intent = new Intent(activity, SelectVideosActivity.class);
    activity.startActivityForResult(intent, request);
  }

  public static void start(Context context, int type) {
    Intent intent = new Intent(context, SelectVideosActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  @Override protected void readIntent(Intent intent) {
    // -1 is also the value when no "type" extra exists, matching the field's default.
    videoType = intent.getIntExtra("type", -1);
  }

  @Override protected BaseFragment createFragment() {
    return VideoFragment.newInstance(videoType);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    setResult(RESULT_CANCELED);
  }
}
