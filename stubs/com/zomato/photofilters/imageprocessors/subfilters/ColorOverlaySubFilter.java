/*
 * Done here by a ColorMatrix in Java; the library does this in native code.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Stand-in for the photo filters' colour overlay step: adds depth times each factor to its channel. */
public class ColorOverlaySubFilter implements SubFilter {
    private final int depth;
    private final float red, green, blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return Filter.applyMatrix(inputImage, new float[]{
                1, 0, 0, 0, depth * red,
                0, 1, 0, 0, depth * green,
                0, 0, 1, 0, depth * blue,
                0, 0, 0, 1, 0});
    }
}
