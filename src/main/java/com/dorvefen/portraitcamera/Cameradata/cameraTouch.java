/*
 * Feeds every touch on the camera surface to the pinch detector, then the gesture detector, then
 * the activity's overlay handler.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class cameraTouch implements  View.OnTouchListener {
    final CameraActivity activity;


    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;

    public cameraTouch(CameraActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        scaleDetector.onTouchEvent(event);

        gestureDetector.onTouchEvent(event);
        activity.onOverlayTouch(event);

        // Always consuming, including ACTION_DOWN, keeps the rest of each gesture flowing to this
        // view and its detectors.
        return true;
    }


}
