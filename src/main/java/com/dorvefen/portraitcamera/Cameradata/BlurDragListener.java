/*
 * Turns a horizontal drag into a change of the camera view's blur level. Each scroll step adds the
 * width-scaled distance to the current level, clamps it to -1..1, mirrors it on the blur seek bar
 * and requests a redraw.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class BlurDragListener extends GestureDetector.SimpleOnGestureListener {

    final CameraActivity activity;

    public BlurDragListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            float fov = activity.cameraView.blurLevel;
            // A drag across the full view width moves the level by 2, the whole range; e.g. width
            // 1080 and distanceX -54 (finger moving right) give +0.1.
            float delta = -distanceX / activity.cameraView.getWidth() * 2;
            fov += delta;
            if (fov < -1) {
                fov = -1;
            }
            if (fov > 1) {
                fov = 1;
            }
            // Maps -1..1 onto 0..1000, so a level of 0.1 gives progress 550.
            activity.sb_Blur.setProgress((int) ((fov + 1) / 2 * 1000));
            activity.cameraView.blurLevel = fov;
            activity.cameraView.requestRender();

            return true;
        }
}
