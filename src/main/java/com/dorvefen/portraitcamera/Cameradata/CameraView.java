package com.dorvefen.portraitcamera.Cameradata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * Shows the loaded image, or else the newest camera preview frame, blurred outside a sharp band.
 * Drawing is done on the CPU with android.graphics.
 */
public class CameraView extends View implements Camera.PreviewCallback {
    public static Camera camera;
    /**
     * Taken modulo the number of cameras when the camera starts.
     */
    public static int cameraIndex;
    /**
     * Degrees the camera preview is turned by, clockwise.
     */
    public static int rotation;

    public float blurLevel;
    /**
     * Centre of the sharp band, from -1 (top) to 1 (bottom).
     */
    public float blurPosition;
    /**
     * Strength of the blur, 0 (none) to 1.
     */
    public float blurSize;
    /**
     * Half the sharp band's height, in the same units as blurPosition.
     */
    public float blurRange;
    /**
     * Colour scale: 1 leaves colour unchanged, 0 is grey.
     */
    public float saturation = 1;
    public Bitmap loadedImage, imageBitmap;
    /**
     * While true the blurred part is marked.
     */
    public boolean overlayTouched;

    private byte[] frame;
    private int frameWidth, frameHeight;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestRender() {
        postInvalidate();
    }

    public void resumeRendering() {
        postInvalidate();
    }

    public void startCamera() {
        int count = Camera.getNumberOfCameras();
        if (camera != null || count == 0) {
            return;
        }
        camera = Camera.open(cameraIndex % count);
        Camera.Size size = camera.getParameters().getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        frame = data;
        postInvalidate();
    }

    /**
     * Null goes back to the camera preview.
     */
    public void setBitmap(Bitmap bitmap) {
        loadedImage = bitmap;
        imageBitmap = bitmap;
        requestRender();
    }

    /**
     * Shows the video's first frame as the loaded image.
     */
    public void loadVideo(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), uri);
        setBitmap(retriever.getFrameAtTime(0));
        retriever.release();
    }

    /**
     * Renders the picture at its own size and hands it to the callback on the UI thread.
     */
    public void capture(final BitmapCallback callback) {
        Bitmap picture = picture();
        if (picture == null) {
            return;
        }
        final Bitmap result = render(picture);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapReady(result);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap picture = picture();
        if (picture != null) {
            canvas.drawBitmap(render(picture), null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    private Bitmap picture() {
        if (loadedImage != null) {
            return loadedImage;
        }
        if (frame == null || frame.length < frameWidth * frameHeight * 3 / 2) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(frame, frameWidth, frameHeight), frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, frameWidth, frameHeight, matrix, true);
    }

    /**
     * NV21: a full-size luma plane, then interleaved V and U at half size in both directions.
     */
    static int[] nv21ToArgb(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xff;
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                argb[y * width + x] = Color.rgb(r, g, b);
            }
        }
        return argb;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Blends a blurred copy over the picture row by row: sharp inside the band, fully blurred a
     * fifth of the height beyond its edges; then scales the colour by saturation.
     */
    private Bitmap render(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        int[] sharp = new int[width * height];
        picture.getPixels(sharp, 0, width, 0, 0, width, height);
        int[] blurred = new int[width * height];
        blur(picture, 1 + Math.round(blurSize * 15)).getPixels(blurred, 0, width, 0, 0, width, height);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            float level = (y + 0.5f) / height * 2 - 1;
            float weight = Math.max(0, Math.min(1, (Math.abs(level - blurPosition) - blurRange) / 0.4f));
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int mixed = mix(sharp[i], blurred[i], weight);
                out[i] = overlayTouched && weight > 0 ? mix(mixed, Color.WHITE, 0.3f * weight) : mixed;
            }
        }
        Bitmap result = Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        if (saturation == 1) {
            return result;
        }
        Bitmap saturated = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint colour = new Paint();
        colour.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(saturated).drawBitmap(result, 0, 0, colour);
        return saturated;
    }

    /**
     * Shrinks the picture factor times with filtering and scales it back, so each pixel mixes the
     * factor by factor block around it. Each filtered step shrinks by at most half, as filtering
     * reads every source pixel only up to that.
     */
    public static Bitmap blur(Bitmap picture, int factor) {
        int width = picture.getWidth(), height = picture.getHeight();
        int smallWidth = Math.max(1, width / factor), smallHeight = Math.max(1, height / factor);
        Bitmap small = picture;
        while (small.getWidth() > smallWidth || small.getHeight() > smallHeight) {
            small = Bitmap.createScaledBitmap(small, Math.max(smallWidth, small.getWidth() / 2), Math.max(smallHeight, small.getHeight() / 2), true);
        }
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    private static int mix(int from, int to, float weight) {
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * weight),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * weight),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * weight),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * weight));
    }
}
