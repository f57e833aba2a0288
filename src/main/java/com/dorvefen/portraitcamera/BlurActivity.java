/*
 * Lets the user mark where the picture from EditingActivity.bit goes blurred, then hands the
 * result back. A copy blurred by CameraView.blur with factor 8 fills the image view, and a
 * DrawingView holding the sharp picture sits inside blur_fl_Main. The buttons switch that view
 * between brush and eraser or reset it, and the seek bar sets the stroke width. Next renders
 * blur_fl_Main into a new bitmap, stores it in EditingActivity.bit and Glob.blurBitmap, and
 * finishes with result code 1.
 */
package com.dorvefen.portraitcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dorvefen.portraitcamera.Cameradata.CameraView;
import com.dorvefen.portraitcamera.View.Glob;

/**
 * Blur tool: the picture stays sharp in a DrawingView over a blurred copy, and eraser strokes
 * uncover the blur beneath.
 */
public class BlurActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout blur_fl_Main;
    private DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        // Read from a static field that must already hold a picture; its width and height size
        // every view below.
        Bitmap bit = EditingActivity.bit;
        ((ImageView) findViewById(R.id.blur_iv_Blurred)).setImageBitmap(CameraView.blur(bit, 8));
        blur_fl_Main = findViewById(R.id.blur_fl_Main);
        // The picture keeps its own size and is scaled about its centre to fit the space around
        // it; touches reach the strokes in picture pixels, and Next draws the whole picture.
        blur_fl_Main.setLayoutParams(new FrameLayout.LayoutParams(bit.getWidth(), bit.getHeight(), Gravity.CENTER));
        // Runs after each layout. The smaller ratio fits the whole picture in its parent, e.g. a
        // 1080x1500 space and a 2000x3000 picture give min(0.54, 0.5) = 0.5.
        blur_fl_Main.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View space = (View) view.getParent();
                float scale = Math.min((float) space.getWidth() / view.getWidth(), (float) space.getHeight() / view.getHeight());
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        drawingView = new DrawingView(this, bit);
        drawingView.setBlurMask();
        // Same size as the frame, so the stroke bitmap lines up pixel for pixel with the picture.
        blur_fl_Main.addView(drawingView, new FrameLayout.LayoutParams(bit.getWidth(), bit.getHeight()));
        for (int id : new int[]{R.id.blur_Back, R.id.blur_Next, R.id.blur_Brush, R.id.blur_Eraser, R.id.blur_Reset}) {
            findViewById(id).setOnClickListener(this);
        }
        SeekBar blur_Size = findViewById(R.id.blur_Size);
        // Starts the bar at the view's initial width of 50, so the first stroke matches the bar.
        blur_Size.setProgress((int) drawingView.getPointSize());
        blur_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Keeps the width at least 1, so progress 0 gives 1.
                drawingView.setPointSize(Math.max(1, i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blur_Back:
                // No result is set, so the caller gets the default cancelled result and
                // EditingActivity.bit stays as it was.
                finish();
                break;
            case R.id.blur_Brush:
                drawingView.setBrush();
                break;
            case R.id.blur_Eraser:
                drawingView.setEraser();
                break;
            case R.id.blur_Reset:
                drawingView.Reset();
                break;
            case R.id.blur_Next:
                // The size comes from the layout size, which is the picture's own size and not the
                // scaled size on screen. A 2000x3000 picture shown at 0.5 still gives a 2000x3000
                // frame.
                Bitmap frame = Bitmap.createBitmap(blur_fl_Main.getWidth(), blur_fl_Main.getHeight(), Bitmap.Config.ARGB_8888);
                blur_fl_Main.draw(new Canvas(frame));
                // Both fields are given the same bitmap object.
                EditingActivity.bit = frame;
                Glob.blurBitmap = frame;
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "true");
                setResult(1, intent);
                finish();
                break;
        }
    }
}
