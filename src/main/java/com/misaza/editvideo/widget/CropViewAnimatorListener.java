/*
 * Sets the CropView's animating flag for the length of an animation, then commits the target angle
 * modulo 360 (450 becomes 90) and the scale, and re-centres the image on the pivot; cropView must
 * be assigned before the animation starts.
 */
package com.misaza.editvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CropViewAnimatorListener extends AnimatorListenerAdapter {

    CropView cropView;
    float angle;
    float scale;

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        cropView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        cropView.rotation = angle % 360;
        cropView.scale = scale;
        cropView.reCenterImage(cropView.pivotX, cropView.pivotY);
        cropView.animating = false;
    }
}
