/*
 * Shows the shared edit bitmap from EditingActivity and lets the user flip it horizontally or
 * vertically and rotate it with a seek bar. All of these are view transforms on the preview, not
 * pixel changes. Tapping Next renders the main frame with those transforms into a new bitmap,
 * trims its fully transparent border, and writes it back to EditingActivity.bit and
 * Glob.rotateBitmap. It then finishes with result code 1, while Back finishes with no result. A
 * hold-to-compare button swaps in an untransformed view of the same bitmap, and when a network is
 * available a banner ad is loaded.
 */
package com.dorvefen.portraitcamera.EditActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvefen.portraitcamera.EditingActivity;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.utils.NetworkUtility;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ll_H_Flip, ll_V_Flip, ll_Rotate, rotate_iv_CompareImage, rotate_Back,rotate_Next;
    /**
     * Current flip state of the preview: true means no 180-degree flip about that axis. Each tap
     * on the matching tool toggles it.
     */
    private boolean unflippedHorizontally = true;
    private boolean unflippedVertically = true;
    private LinearLayout lll_H_Flip, lll_V_Flip, lll_Rotate, rotate_ll_Footer, rotat_ll_pannel;
    private FrameLayout rotate_fl_Main, fl_ListPanel;
    private TextView tv_H_Flip, tv_V_Flip, tv_Rotate;
    private SeekBar Rotate_seek;
    private Bitmap rotatebit,rotatebit1;
    private ImageView rotate_iv_Original_Image;
    NetworkUtility networkUtility;
    AdView rotatelayout_google_banner;
    private FloatingActionButton rotate_iv_Compare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        networkUtility = new NetworkUtility(getApplicationContext());
        rotatelayout_google_banner = findViewById(R.id.rotatelayout_google_banner);
        // The ad is requested only when NetworkUtility reports a connection at creation; otherwise
        // the banner is never made visible or loaded here.
        if (networkUtility.isNetwork()) {
            new BannerAdsClass().execute();
        }
        // Both fields take the same static bitmap reference, so no pixels are copied; this class
        // never modifies that bitmap's pixels, and Next assigns a new bitmap instead.
        rotatebit = EditingActivity.bit;
        rotatebit1 = rotatebit;
        Bind();
    }

    /**
     * Builds a default ad request, installs a listener whose failure handler schedules this same
     * method again, then starts the load, so each retry reinstalls the listener before loading.
     */
    private void showGoogleBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        rotatelayout_google_banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is asked for again a minute later, not at once, unless a load is
                // in progress by then.
                rotatelayout_google_banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!rotatelayout_google_banner.isLoading()) {
                            showGoogleBanner();
                        }
                    }
                }, 60000);
            }
        });
        rotatelayout_google_banner.loadAd(adRequest);
    }

    /**
     * Looks up every view, attaches this activity as click listener for the three tools and the
     * Back and Next buttons, and wires the seek bar and compare button. It must run after
     * setContentView and after rotatebit is set, because it hands that bitmap to the preview.
     */
    private void Bind() {
        rotate_Back = findViewById(R.id.rotate_Back);
        rotate_Back.setOnClickListener(this);
        rotate_Next = findViewById(R.id.rotate_Next);
        rotate_Next.setOnClickListener(this);
        rotate_fl_Main = findViewById(R.id.rotate_fl_Main);
        rotate_iv_Original_Image = findViewById(R.id.rotate_iv_Original_Image);
        rotate_iv_Original_Image.setImageBitmap(rotatebit);
        fl_ListPanel = findViewById(R.id.fl_ListPanel);
        rotate_ll_Footer = findViewById(R.id.rotate_ll_Footer);
        lll_H_Flip = findViewById(R.id.lll_H_Flip);
        lll_H_Flip.setOnClickListener(this);
        lll_V_Flip = findViewById(R.id.lll_V_Flip);
        lll_V_Flip.setOnClickListener(this);
        lll_Rotate = findViewById(R.id.lll_Rotate);
        lll_Rotate.setOnClickListener(this);
        ll_H_Flip = findViewById(R.id.ll_H_Flip);
        ll_V_Flip = findViewById(R.id.ll_V_Flip);
        ll_Rotate = findViewById(R.id.ll_Rotate);
        tv_H_Flip = findViewById(R.id.tv_H_Flip);
        tv_V_Flip = findViewById(R.id.tv_V_Flip);
        tv_Rotate = findViewById(R.id.tv_Rotate);
        rotat_ll_pannel = findViewById(R.id.rotat_ll_pannel);
        Rotate_seek = findViewById(R.id.Rotate_seek);

        Rotate_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The progress value is used directly as degrees about the view's pivot; progress
                // 90, for example, turns the preview a quarter turn clockwise. Only the view is
                // rotated, so the change reaches pixels only when Next draws the frame.
                rotate_iv_Original_Image.setRotation(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rotate_iv_CompareImage = findViewById(R.id.rotate_iv_CompareImage);
        // Same bitmap as the preview, but this view carries no rotation or flip, so showing it
        // reveals the image before this screen's transforms.
        rotate_iv_CompareImage.setImageBitmap(EditingActivity.bit);
        rotate_iv_Compare = findViewById(R.id.rotate_iv_Compare);
        // Hold to compare: the original shows while pressed, and the edited preview returns on
        // release or cancel. Returning true on ACTION_DOWN is what makes ACTION_UP arrive here.
        rotate_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        rotate_iv_CompareImage.setVisibility(View.VISIBLE);
                        rotate_iv_Original_Image.setVisibility(View.GONE);
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        rotate_iv_CompareImage.setVisibility(View.GONE);
                        rotate_iv_Original_Image.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                // Other actions, such as ACTION_MOVE, are reported as not handled.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Starts 200 pixels below the panel's laid-out position and ends at it, so the panel
        // slides up into place; only the Rotate tool starts it.
        Animation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 200.0F, 0.0F);
        switch (v.getId()) {
            case R.id.lll_H_Flip:
                // Every tool first returns all three icons and labels to white so that only the
                // one set next is highlighted; flipping also closes the rotate panel.
                resetToolColors();
                fl_ListPanel.setVisibility(View.GONE);
                rotat_ll_pannel.setVisibility(View.GONE);
                ll_H_Flip.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_H_Flip.setTextColor(getResources().getColor(R.color.custom_main));
                if (unflippedHorizontally) {
                    // A 180-degree turn about the Y axis mirrors the view left to right; the next
                    // tap sets it back to 0.
                    rotate_iv_Original_Image.setRotationY(180.0F);
                    unflippedHorizontally = false;
                } else {
                    rotate_iv_Original_Image.setRotationY(0.0F);
                    unflippedHorizontally = true;
                }
                break;
            case R.id.lll_V_Flip:
                resetToolColors();
                fl_ListPanel.setVisibility(View.GONE);
                rotat_ll_pannel.setVisibility(View.GONE);
                ll_V_Flip.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_V_Flip.setTextColor(getResources().getColor(R.color.custom_main));
                if (unflippedVertically) {
                    // A 180-degree turn about the X axis mirrors the view top to bottom; the next
                    // tap sets it back to 0.
                    rotate_iv_Original_Image.setRotationX(180.0F);
                    unflippedVertically = false;
                } else {
                    rotate_iv_Original_Image.setRotationX(0.0F);
                    unflippedVertically = true;
                }
                break;
            case R.id.lll_Rotate:
                resetToolColors();
                // The panel's current visibility decides whether this tap opens it with the tool
                // highlighted or closes it with the tool in the whitedemo color.
                if (fl_ListPanel.getVisibility() == View.GONE) {
                    ll_Rotate.setColorFilter(getResources().getColor(R.color.custom_main));
                    tv_Rotate.setTextColor(getResources().getColor(R.color.custom_main));
                    fl_ListPanel.setVisibility(View.VISIBLE);
                    rotat_ll_pannel.setVisibility(View.VISIBLE);

                } else {
                    ll_Rotate.setColorFilter(getResources().getColor(R.color.whitedemo));
                    tv_Rotate.setTextColor(getResources().getColor(R.color.whitedemo));
                    fl_ListPanel.setVisibility(View.GONE);
                    rotat_ll_pannel.setVisibility(View.GONE);

                }
                // The slide runs on both opening and closing; fillAfter keeps the end state, which
                // is the panel's normal position.
                translateAnimation.setDuration(500L);
                translateAnimation.setFillAfter(true);
                fl_ListPanel.startAnimation(translateAnimation);
                break;
            case R.id.rotate_Back:
                fl_ListPanel.setVisibility(View.GONE);
                rotat_ll_pannel.setVisibility(View.GONE);
                // Leaves without setResult, so the caller gets the default canceled result and
                // EditingActivity.bit is not reassigned.
                finish();
                break;
            case R.id.rotate_Next:
                fl_ListPanel.setVisibility(View.GONE);
                rotat_ll_pannel.setVisibility(View.GONE);
                // The frame is captured with its rotation and flips before setResult and finish,
                // so both shared fields already hold the new bitmap when the caller handles the
                // result.
                EditingActivity.bit = getbitmap(rotate_fl_Main);
                Glob.rotateBitmap = EditingActivity.bit;
                Intent intent = new Intent();
                intent.putExtra("MESSAGE","true");
                // Result code 1 is a plain number, not RESULT_OK (-1), and travels with the
                // MESSAGE extra "true".
                setResult(1,intent);
                finish();
                break;
        }
    }
    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, then trims it. The view must
     * already be laid out with nonzero width and height, which Bitmap.createBitmap requires.
     */
    private Bitmap getbitmap(View view) {
        Bitmap returnView = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnView);
        view.draw(c);
        return CropBitmapTransparency(returnView);
    }

    /**
     * Scans every pixel, one getPixel call each, and keeps the smallest box holding all pixels
     * whose alpha is above zero, then returns that region as a new bitmap. For a 100 by 80 bitmap
     * whose visible pixels span x 10 to 89 and y 5 to 74, the result starts at (10, 5) and is 80
     * by 70.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for (int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // Shifting the ARGB int right by 24 and masking with 255 leaves the alpha byte, 0
                // to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel the starting values stay in place, max -1 below min, so null is
        // returned and getbitmap passes it on.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    private void resetToolColors() {
        ll_Rotate.setColorFilter(getResources().getColor(R.color.white));
        ll_H_Flip.setColorFilter(getResources().getColor(R.color.white));
        ll_V_Flip.setColorFilter(getResources().getColor(R.color.white));
        tv_Rotate.setTextColor(getResources().getColor(R.color.white));
        tv_V_Flip.setTextColor(getResources().getColor(R.color.white));
        tv_H_Flip.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        rotatelayout_google_banner.destroy();
        super.onDestroy();
    }

    /**
     * onPreExecute runs on the main thread before the background step, and that is where the
     * banner is shown and loaded; doInBackground returns null without doing any work.
     */
    private class BannerAdsClass extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rotatelayout_google_banner.setVisibility(View.VISIBLE);
            showGoogleBanner();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }
}
