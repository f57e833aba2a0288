package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Stand-in for the photo filters' vignette step: darkens towards the corners by alpha (0-255). */
public class VignetteSubFilter implements SubFilter {
    private final int alpha;

    /**
     * Ignores context, while the library loads its vignette image from it and draws that with this
     * alpha.
     */
    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth(), height = inputImage.getHeight();
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(width / 2f, height / 2f, (float) Math.hypot(width, height) / 2,
                Color.TRANSPARENT, Color.argb(Math.min(alpha, 255), 0, 0, 0), Shader.TileMode.CLAMP));
        new Canvas(inputImage).drawRect(0, 0, width, height, paint);
        return inputImage;
    }
}
