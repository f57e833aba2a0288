/*
 * Handles the shutter button. It plays the system shutter click and fades a flash overlay from
 * opaque to transparent over half a second, hiding it when the fade ends. It then asks the camera
 * view to capture, passing a Savefile built around this listener.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.annotation.SuppressLint;
import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class ShutterClickListener implements View.OnClickListener {


    final CameraActivity activity;
    final MediaActionSound shutterSound;
    final View flashView;

    public ShutterClickListener(CameraActivity activity, MediaActionSound shutterSound, View flashView) {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);

        // The overlay must be visible before the fade starts, or the animation would run on a
        // hidden view.
        flashView.setVisibility(View.VISIBLE);
        Animation flashAnim = new AlphaAnimation(1f, 0f);
        flashAnim.setInterpolator(new DecelerateInterpolator());
        flashAnim.setDuration(500);
        flashAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE also removes the overlay from layout, so it stops
                // covering the preview.
                flashView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



        flashView.startAnimation(flashAnim);
        // Capture is requested right after the animation starts, so the fade and the capture run
        // together rather than one after the other.
        CameraActivity.cameraView.capture(new Savefile(ShutterClickListener.this));
    }
}
