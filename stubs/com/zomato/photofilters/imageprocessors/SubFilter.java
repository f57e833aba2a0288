package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/** Stand-in for the photo filters' step: changes the pixels of a mutable bitmap in place. */
public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
