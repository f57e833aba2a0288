/*
 * Forwards touches on a seek bar to a gesture detector and, except for the saturation bar, to the
 * activity's overlay handler. A one-element flag array shared with the caller decides whether the
 * bar's own touch handling is skipped.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SliderTouchListener implements View.OnTouchListener {
    final CameraActivity activity;
    final GestureDetector gestureDetector;
    /**
     * One-element array so the caller's gesture callbacks can set the same flag this listener
     * reads.
     */
    final boolean[] consumed;

    public SliderTouchListener(CameraActivity activity, boolean[] consumed, GestureDetector gestureDetector) {
        this.activity = activity;
        this.consumed=consumed;
        this.gestureDetector=gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset at the start of each gesture, and before the detector runs, so a callback
            // during this event can still set it.
            consumed[0] = false;
        }
        if (v != activity.sb_Saturation) {
        activity.onOverlayTouch(event);
        }


        gestureDetector.onTouchEvent(event);


        // True stops the seek bar's own onTouchEvent; while the flag stays false the bar drags
        // normally.
        return consumed[0];
    }
}
