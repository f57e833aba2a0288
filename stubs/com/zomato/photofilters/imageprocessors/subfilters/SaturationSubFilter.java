package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Stand-in for the photo filters' saturation step: 0 gives grey, 1 leaves colour unchanged. */
public class SaturationSubFilter implements SubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(level);
        return Filter.applyMatrix(inputImage, matrix.getArray());
    }
}
