/*
 * Callback interface that hands a finished Bitmap over through onBitmapReady.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bit);
}
