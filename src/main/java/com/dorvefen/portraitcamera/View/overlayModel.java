package com.dorvefen.portraitcamera.View;

import android.graphics.PorterDuff;

/**
 * One overlay: its thumbnail, the frame drawn over the picture and the mode that blends them.
 */
public class overlayModel {
    private final int thum, frame;
    private final PorterDuff.Mode overlaymode;

    public overlayModel(int thum, int frame, PorterDuff.Mode overlaymode) {
        this.thum = thum;
        this.frame = frame;
        this.overlaymode = overlaymode;
    }

    public int thum() {
        return thum;
    }

    public int frame() {
        return frame;
    }

    public PorterDuff.Mode overlaymode() {
        return overlaymode;
    }
}
