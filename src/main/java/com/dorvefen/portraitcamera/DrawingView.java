/*
 * Lets the user erase parts of a picture with a finger and paint them back. The constructor copies
 * the source bitmap into an off-screen bitmap, onTouch draws each finger stroke onto that copy,
 * and onDraw shows the copy. The paint's shader samples the source picture, and its transfer mode
 * decides the effect: CLEAR makes the pixels under a stroke transparent, while SRC_OVER restores
 * the source pixels there. setPointSize, setBlurMask and the mode setters change this shared paint
 * and take effect from the next touch event.
 */
package com.dorvefen.portraitcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawingView extends View implements View.OnTouchListener {

    Bitmap drawingBitmap;
    Canvas bitmapCanvas;
    Paint paint;
    Bitmap sourceBitmap;
    private final PorterDuffXfermode srcPorterDuff;
    private final PorterDuffXfermode clearPorterDuff;
    Path drawPath;
    int touchX, touchY;
    private float pointSize = 50;//initial stroke width in pixels
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Path> undonePaths = new ArrayList<>();

    public DrawingView(Context c, Bitmap b) {

        super(c);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);
        // Brush mode paints the source picture back over the copy.
        srcPorterDuff = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        clearPorterDuff = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // strokes are drawn onto a copy of the source bitmap
        drawingBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        sourceBitmap = b;
        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(drawingBitmap);
        bitmapCanvas.drawBitmap(sourceBitmap, 0, 0, null);

        paint = new Paint();
        paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Eraser is the starting mode, so strokes clear pixels until setBrush is called.
        paint.setXfermode(clearPorterDuff);
        paint.setAntiAlias(true);
        drawPath = new Path();
        paths.add(drawPath);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Drawn unscaled at the view's origin, so touch coordinates in the view map one to one
        // onto bitmap pixels.
        canvas.drawBitmap(drawingBitmap, 0, 0, null);

    }


    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Coordinates are truncated to whole pixels; the stroke width is set again on every event,
        // so a size change mid-stroke applies to the next redraw of the whole current path.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        paint.setStrokeWidth(pointSize);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(touchX, touchY);
                bitmapCanvas.drawPath(drawPath, paint);
                break;

            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(touchX, touchY);
                // Each move redraws the entire path from the finger-down point, not just the new
                // segment.
                bitmapCanvas.drawPath(drawPath, paint);
                break;

            case MotionEvent.ACTION_UP:
                drawPath.lineTo(touchX, touchY);
                bitmapCanvas.drawPath(drawPath, paint);
                // The finished path is stored and a fresh one started, so the next stroke does not
                // redraw this one.
                paths.add(drawPath);
                drawPath = new Path();

                break;
            default:
                return false;
        }
        invalidate();
        return true;

    }

    public void setBrush() {

        paint.setXfermode(srcPorterDuff);

    }

    public void setEraser() {

        paint.setXfermode(clearPorterDuff);

    }

    public void Reset() {
        // Draws the original over the copy with default blending, so transparent, erased areas get
        // the source pixels back; the stored path list is left unchanged.
        bitmapCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        invalidate();
    }

    public void setBlurMask() {
        // A blur of radius 8 softens stroke edges, in both brush and eraser mode, for every later
        // stroke.
        paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
    }
}
