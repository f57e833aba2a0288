/*
 * On each draw, reads the static CameraActivity.cameraView and draws two white 4-pixel lines
 * across the full width at the top and bottom edges of the sharp band. It draws nothing if there
 * is no camera view or overlayTouched is false.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Over the preview, while a finger is down: the two edges of the sharp band.
 */
public class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraView cameraView = CameraActivity.cameraView;
        if (cameraView == null || !cameraView.overlayTouched) {
            return;
        }
        for (float edge : new float[]{cameraView.blurPosition - cameraView.blurRange, cameraView.blurPosition + cameraView.blurRange}) {
            // Maps -1..1 onto 0..height; e.g. position 0.2, range 0.3 and height 1000 put the
            // lines at 450 and 750.
            float y = (edge + 1) / 2 * getHeight();
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
