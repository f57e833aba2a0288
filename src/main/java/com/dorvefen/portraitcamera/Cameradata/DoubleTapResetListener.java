package com.dorvefen.portraitcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A double tap puts the slider back to the progress it had when this listener was made and
 * consumes the touch; other touches are left to the slider.
 */
public class DoubleTapResetListener extends GestureDetector.SimpleOnGestureListener {
    final CameraActivity activity;
    final SeekBar seekBar;
    final int progress;
    final boolean[] consumed;

    public DoubleTapResetListener(CameraActivity activity, SeekBar seekBar, int progress, boolean[] consumed) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.progress = progress;
        this.consumed = consumed;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        seekBar.setProgress(progress);
        consumed[0] = true;
        return true;
    }
}
