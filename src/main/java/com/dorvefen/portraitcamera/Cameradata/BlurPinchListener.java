/*
 * Turns a pinch into a blur value kept between 0 and 2 and shows it as 0..1000 on the blur seek
 * bar. The value lives in this listener, not in the camera view.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.view.ScaleGestureDetector;

public class BlurPinchListener implements ScaleGestureDetector.OnScaleGestureListener {

    float scaleValue = 1.0f;

    final CameraActivity activity;
    public BlurPinchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scaling the value plus 2 keeps small gestures gentle; e.g. from 1.0 a factor of 0.9
        // gives 3 * 0.9 - 2 = 0.7, which shows as 350.
        scaleValue = (2 + scaleValue) * detector.getScaleFactor() - 2;

        if (scaleValue < 0)
            scaleValue = 0;
        if (scaleValue > 2)
            scaleValue = 2;

        {
            activity.sb_Blur.setProgress((int) (scaleValue / 2 * 1000));
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
