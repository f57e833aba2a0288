/*
 * Turns a pinch into one value between 0 and 2 and writes it to both the position and the blur
 * seek bars. The value is held in this listener, separate from the one in BlurPinchListener.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.view.ScaleGestureDetector;

public class PinchListener implements ScaleGestureDetector.OnScaleGestureListener {

    float scaleValue = 1.0f;

    final CameraActivity activity;
    public PinchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Starting at 1.0, a factor of 1.1 gives (2 + 1) * 1.1 - 2 = 1.3; the clamps then bound
        // any result to 0..2.
        scaleValue = (2 + scaleValue) * detector.getScaleFactor() - 2;

        if (scaleValue < 0)
            scaleValue = 0;
        if (scaleValue > 2)
            scaleValue = 2;


            // 0..2 becomes 0..1000 on both bars, e.g. 1.3 gives 650.
            activity.sb_Position.setProgress((int) (scaleValue / 2 * 1000));
            activity.sb_Blur.setProgress((int) (scaleValue / 2 * 1000));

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
