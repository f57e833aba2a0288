/*
 * An ImageView that lets the user paint blurred strokes by touch onto a view-sized overlay bitmap.
 * In parallel it paints a white mask bitmap that records where painting happened. Both bitmaps and
 * their canvases are created in onSizeChanged, so touch drawing and applyMask depend on a size
 * having been set. Touch is ignored until setIsTouchAllow(true), and setEraseMode switches the
 * brush to clearing both bitmaps. applyMask replaces the overlay with a translucent red version of
 * the mask, and later strokes draw on top of that.
 */
package com.dorvefen.portraitcamera.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DarkenView extends ImageView {

    private final PorterDuffXfermode srcMode;
    private final PorterDuffXfermode clearMode;
    private final PorterDuffXfermode srcInMode;

    private Bitmap bitmap;
    private Bitmap maskBitmap;
    private Canvas bitmapCanvas;
    private Canvas maskCanvas;
    private Path path;
    private Paint brushPaint;
    private boolean touchAllowed;
    private Paint bitmapPaint;
    private Paint circlePaint;
    private Path circlePath;
    /**
     * The previous accepted touch point; each drawn segment ends here.
     */
    private float lastX;
    private float lastY;
    private Context context;

    public int alpha = 200;
    /**
     * Alpha, out of 255, that applyMask gives the red tint.
     */
    public final int overlayAlpha = 70;
    private float brushRadius;

    public DarkenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        path = new Path();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        circlePaint = new Paint();
        circlePath = new Path();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.TRANSPARENT);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(1f);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        // The 50-pixel normal blur softens every stroke edge, so mask pixels near an edge carry
        // partial alpha.
        brushPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(40);

        brushRadius = 10f;

        // The brush starts in SRC mode, which writes its color and alpha over whatever is below.
        setDrawMode();
    }

    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Recycles the bitmap being replaced and points bitmapCanvas at the new one, so later strokes
     * land on it.
     */
    private void setBitmap(Bitmap bmp) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = bmp;
        bitmapCanvas.setBitmap(bmp);
        invalidate();
    }

    /**
     * Ignores moves under 4 pixels on both axes. Each accepted move draws from the previous anchor
     * to the last accepted point, not to (x, y), so the stroke runs one sample behind. A touch
     * down at (0, 0) followed by moves to (5, 0) and (10, 0) draws a dot at (0, 0) and then the
     * segment (0, 0) to (5, 0).
     */
    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= 4 || dy >= 4) {
            path.lineTo(lastX, lastY);

            bitmapCanvas.drawPath(path, brushPaint);

            // The mask copy keeps the brush's width, blur and transfer mode but paints white, so
            // erase mode clears the mask as well.
            Paint pnt = new Paint(brushPaint);
            pnt.setColor(Color.WHITE);
            maskCanvas.drawPath(path, pnt);

            path.reset();
            path.moveTo(lastX, lastY);

            lastX = x;
            lastY = y;

            // Outline of the brush size centred on the newest point; its paint uses a transparent
            // color.
            circlePath.reset();
            circlePath.addCircle(lastX, lastY, brushRadius, Path.Direction.CW);
        }
    }

    private void resetPaths() {
        circlePath.reset();
        path.reset();
    }

    public void setDrawMode() {
        brushPaint.setXfermode(srcMode);
    }

    public void setEraseMode() {
        brushPaint.setXfermode(clearMode);
    }

    /**
     * Copies the mask into a new bitmap, then draws solid red over it with SRC_IN at alpha 70,
     * which keeps red only where the mask has alpha. A fully painted pixel becomes red at alpha
     * 70, and a blur-edge pixel at mask alpha 128 becomes about 35. The result replaces the
     * overlay, the old overlay bitmap is recycled, and maskBitmap itself is left as is.
     */
    public void applyMask() {
        if (bitmap != null) {
            // Create result mask bitmap
            Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint mask_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mask_paint.setXfermode(srcMode);
            Canvas mask_canvas = new Canvas(mask);

            // Sets drawn mask
            mask_canvas.drawBitmap(maskBitmap, 0, 0, mask_paint);

            mask_paint.setAlpha(255);

            // Tints the drawn mask red
            Bitmap tint_bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            tint_bitmap.eraseColor(Color.RED);

            mask_paint.setAlpha(overlayAlpha);
            mask_paint.setXfermode(srcInMode);

            mask_canvas.drawBitmap(tint_bitmap, 0, 0, mask_paint);

            setBitmap(mask);

            tint_bitmap.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, brushPaint);
        canvas.drawPath(circlePath, circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        bitmapCanvas = new Canvas(bitmap);
        maskCanvas = new Canvas(maskBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drawing happens only after setIsTouchAllow(true); true is returned either way, so the
        // view consumes every touch.
        if (touchAllowed) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x,y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting ends the stroke without drawing the points since the last segment.
                    resetPaths();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveStroke(x, y);
                    invalidate();
                    break;
            }
        }
        return true;
    }

    /**
     * The outline radius is half the stroke width, so size 40 gives radius 20.
     */
    public void setBrushSize(int size) {
        brushPaint.setStrokeWidth(size);
        brushRadius = size / 2.0f;
    }

    public void setIsTouchAllow(boolean allow) {
        this.touchAllowed = allow;
    }

    public void setPaintColor(int color) {
        this.brushPaint.setColor(color);
    }
}
