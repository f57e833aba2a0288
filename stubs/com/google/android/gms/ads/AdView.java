package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view. There is no ad server: a request is kept as
 * pending and no ad is ever loaded or reported, so the banners' retry listeners never run.
 */
public class AdView extends FrameLayout {
    private AdRequest request;
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        return request != null;
    }

    /** Drops the pending request and the listener. */
    public void destroy() {
        request = null;
        listener = null;
    }
}
