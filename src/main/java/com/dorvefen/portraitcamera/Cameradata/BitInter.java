package com.dorvefen.portraitcamera.Cameradata;

import android.graphics.Bitmap;

/**
 * Callback that receives a bitmap once one has been produced.
 */
public interface BitInter {
    void onBitmapReady(Bitmap bit);
}
