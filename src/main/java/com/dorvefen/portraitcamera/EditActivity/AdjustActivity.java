/*
 * Lets the user tune the image held in EditingActivity.bit with sliders and then returns the
 * edited frame. Bind() wires a row of tabs, and each tab reveals one slider panel. Every slider
 * except temperature rebuilds the preview by running a photofilters Filter on a fresh mutable copy
 * of filteredImage, so each new value replaces the previous look instead of stacking on it. The
 * temperature slider instead sets a color matrix on the preview ImageView, and that matrix stays
 * in place while other sliders swap the view's bitmap. Next draws the whole preview frame into a
 * bitmap, stores it in EditingActivity.bit and Glob.adjustBitmap, and finishes with result code 1.
 */
package com.dorvefen.portraitcamera.EditActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.dorvefen.portraitcamera.View.Model;
import com.dorvefen.portraitcamera.utils.NetworkUtility;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

/**
 * The tabs and the Back and Next buttons all share this activity as their click listener, and
 * onClick() tells them apart by view id.
 */
public class AdjustActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout fl_ListPanel;
    private HorizontalScrollView adjust_ll_Footer;
    /**
     * The lll_ containers receive the tab clicks, while the ll_ icons and tv_ labels only change
     * color to mark the chosen tab.
     */
    private LinearLayout lll_Sat, lll_Br, lll_Cont, lll_Temp, lll_Glow, lll_Lightness, lll_Vibrance, lll_RGB;
    private ImageView ll_Sat, ll_Br, ll_Cont, ll_Temp, ll_Glow, ll_Lightness, ll_Vibrance, ll_RGB;
    private TextView tv_Sat, tv_Br, tv_Cont, tv_Temp, tv_Glow, tv_Lightness, tv_Vibrance, tv_RGB;
    private ImageView adjust_iv_CompareImage, adjust_iv_Original_Image;
    private FrameLayout adjust_fl_Main;
    /**
     * hideAllPanels() and the tab branches of onClick() together keep one of these panels visible
     * at a time.
     */
    private LinearLayout ll_Saturation_Panel, ll_Bright_Panel, ll_Contrast_Panel, ll_Temp_Panel, ll_Glow_Panel, ll_Lightness_Panel, ll_Vibrance_Panel, ll_RGB_Panel;
    private SeekBar huebar, satbar, contbar, brightbar, tempbar, glowbar, lightbar, redbar, bluebar, greenbar;
    private ImageView adjust_Back, adjust_Next;
    private FloatingActionButton adjust_iv_Compare;
    private LinearLayout ll_Hue_Panel;
    private SeekBar Vibrancebar;
    /**
     * Both fields start as the same object as EditingActivity.bit, because only the reference is
     * assigned; filteredImage, by contrast, is a separate mutable copy.
     */
    private Bitmap adjustbit, adjustbit1;
    private ColorMatrix colormatrix, colormatrix1, colormatrix2;
    /**
     * tempid is the Glob.temp row picked by the temperature slider, and seekR, seekG and seekB
     * hold the raw 0..100 RGB slider values read by lightnessPanel().
     */
    private int tempid, seekR, seekG, seekB;
    /**
     * A 4x5 identity color matrix in row-major order; indices 4, 9 and 14 are the red, green and
     * blue offsets.
     */
    public float[] identityMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    NetworkUtility networkUtility;
    AdView adjust_google_banner;
    /**
     * These are the stages of the chained pipeline. hueAndSaturation() writes hueSaturationBitmap,
     * brightnessAndContrast() reads it to write brightContrastBitmap, glowPanel() turns that into
     * glowBitmap, and lightnessPanel() turns glowBitmap into lightnessBitmap.
     */
    private Bitmap hueSaturationBitmap, brightContrastBitmap, glowBitmap, lightnessBitmap, spareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        // The input comes from a static field on EditingActivity, so that field must be set before
        // this screen opens; a null there fails at the copy call below.
        adjustbit = EditingActivity.bit;
        adjustbit1 = adjustbit;
        networkUtility = new NetworkUtility(getApplicationContext());
        // The copy is made before Bind(), so it exists before any slider can fire. Each filter
        // method hands a further copy to the Filter, which leaves this bitmap as the unchanged
        // base for every effect.
        filteredImage = EditingActivity.bit.copy(Bitmap.Config.ARGB_8888, true);

        // Must run before resetTabColors(), which uses the tab icons and labels bound here.
        Bind();

        // The banner is only made visible and loaded when NetworkUtility reports a connection;
        // otherwise its visibility stays as the layout sets it and no request is sent.
        if (networkUtility.isNetwork()) {
            adjustNativeBannerMethod();
        }

        resetTabColors();
    }

    @Override
    protected void onDestroy() {
        // The banner view is always bound in Bind(), so it is non-null here even when no ad was
        // requested.
        adjust_google_banner.destroy();
        super.onDestroy();
    }

    private void Bind() {
        adjust_google_banner = findViewById(R.id.adjust_google_banner);

        adjust_Back = findViewById(R.id.adjust_Back);
        adjust_Back.setOnClickListener(this);
        adjust_Next = findViewById(R.id.adjust_Next);
        adjust_Next.setOnClickListener(this);
        adjust_fl_Main = findViewById(R.id.adjust_fl_Main);
        adjust_iv_Original_Image = findViewById(R.id.adjust_iv_Original_Image);
        // The preview starts on the input bitmap itself, and slider callbacks later replace it
        // with filtered copies.
        adjust_iv_Original_Image.setImageBitmap(adjustbit);
        adjust_iv_CompareImage = findViewById(R.id.adjust_iv_CompareImage);
        // The compare image keeps the input as it was when this screen opened, because later edits
        // only change the preview view.
        adjust_iv_CompareImage.setImageBitmap(EditingActivity.bit);
        adjust_iv_Compare = findViewById(R.id.adjust_iv_Compare);
        adjust_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN is what lets the view receive the matching UP or
                // CANCEL. That keeps the compare image shown only while the button is held, and
                // CANCEL hides it when the gesture is taken away.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        adjust_iv_CompareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        adjust_iv_CompareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        fl_ListPanel = findViewById(R.id.fl_ListPanel);
        adjust_ll_Footer = findViewById(R.id.adjust_ll_Footer);
        lll_Sat = findViewById(R.id.lll_Sat);
        lll_Sat.setOnClickListener(this);
        lll_Br = findViewById(R.id.lll_Br);
        lll_Br.setOnClickListener(this);
        lll_Cont = findViewById(R.id.lll_Cont);
        lll_Cont.setOnClickListener(this);
        lll_Temp = findViewById(R.id.lll_Temp);
        lll_Temp.setOnClickListener(this);
        lll_Glow = findViewById(R.id.lll_Glow);
        lll_Glow.setOnClickListener(this);
        lll_Lightness = findViewById(R.id.lll_Lightness);
        lll_Lightness.setOnClickListener(this);
        lll_Vibrance = findViewById(R.id.lll_Vibrance);
        lll_Vibrance.setOnClickListener(this);
        lll_RGB = findViewById(R.id.lll_RGB);
        lll_RGB.setOnClickListener(this);
        ll_Sat = findViewById(R.id.ll_Sat);
        ll_Br = findViewById(R.id.ll_Br);
        ll_Cont = findViewById(R.id.ll_Cont);
        ll_Temp = findViewById(R.id.ll_Temp);
        ll_Glow = findViewById(R.id.ll_Glow);
        ll_Lightness = findViewById(R.id.ll_Lightness);
        ll_Vibrance = findViewById(R.id.ll_Vibrance);
        ll_RGB = findViewById(R.id.ll_RGB);
        tv_RGB = findViewById(R.id.tv_RGB);
        tv_Sat = findViewById(R.id.tv_Sat);
        tv_Br = findViewById(R.id.tv_Br);
        tv_Cont = findViewById(R.id.tv_Cont);
        tv_Temp = findViewById(R.id.tv_Temp);
        tv_Glow = findViewById(R.id.tv_Glow);
        tv_Lightness = findViewById(R.id.tv_Lightness);
        tv_Vibrance = findViewById(R.id.tv_Vibrance);
        // Each setup call binds one panel and its sliders, then sets the range and start value
        // before attaching the listener, so the initial setProgress calls do not trigger a filter
        // pass. temp() also fills Glob.temp before its slider can be moved.
        hue();
        sat();
        bright();
        cont();
        temp();
        glow();
        light();
        vib();
        RGB();
    }

    private void adjustNativeBannerMethod() {
        // The banner is made visible before the request so a loaded ad can appear; this method is
        // also the retry target used in showGoogleBanner().
        adjust_google_banner.setVisibility(View.VISIBLE);
        showGoogleBanner();
    }

    private void showGoogleBanner() {
        // Each call registers a new listener and sends a fresh request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adjust_google_banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is asked for again a minute later, not at once, unless a load is
                // in progress by then.
                adjust_google_banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!adjust_google_banner.isLoading()) {
                            adjustNativeBannerMethod();
                        }
                    }
                }, 60000);
            }
        });
        adjust_google_banner.loadAd(adRequest);
    }

    private void RGB() {
        ll_RGB_Panel = findViewById(R.id.ll_RGB_Panel);
        redbar = findViewById(R.id.redbar);
        bluebar = findViewById(R.id.bluebar);
        greenbar = findViewById(R.id.greenbar);
        // All three channels range over 0..100 and start at 0.
        redbar.setMax(100);
        redbar.setProgress(0);
        bluebar.setMax(100);
        bluebar.setProgress(0);
        greenbar.setMax(100);
        greenbar.setProgress(0);
        redbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each channel is scaled by 0.03 and truncated, so progress 0..100 becomes 0..3.
                // For example, 50 gives 1.5, which becomes 1.
                double y = i * 0.03;
                onColorOverlaySubfilter((int) y, (int) (greenbar.getProgress() * 0.03), (int) (bluebar.getProgress() * 0.03));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        greenbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                double y = i * 0.03;
                // The other two bars are read directly so the overlay always reflects all three
                // channels; only the moved channel comes from the callback value.
                onColorOverlaySubfilter((int) (redbar.getProgress() * 0.03), (int) y, (int) (bluebar.getProgress() * 0.03));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bluebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                double z = i * 0.03;
                onColorOverlaySubfilter((int) (redbar.getProgress() * 0.03), (int) (greenbar.getProgress() * 0.03), (int) z);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * A new Filter is built for every change, so only the latest overlay applies. The first
     * argument, 100, is passed as the overlay depth, and x, y and z are the 0..3 values computed
     * by the RGB listeners.
     */
    private void onColorOverlaySubfilter(int x, int y, int z) {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubFilter(100, x, y, z));
        // Passing a copy leaves filteredImage untouched for the next call.
        adjust_iv_Original_Image.setImageBitmap(myFilter.processFilter(filteredImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    private void vib() {
        ll_Vibrance_Panel = findViewById(R.id.ll_Vibrance_Panel);
        Vibrancebar = findViewById(R.id.Vibrancebar);
        // The range is 0..200, starting at 20, and the raw progress is passed on unscaled.
        Vibrancebar.setMax(200);
        Vibrancebar.setProgress(20);
        Vibrancebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                VignetteSubfilter(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void VignetteSubfilter(int i) {
        Filter myFilter = new Filter();
        // The progress value goes straight to VignetteSubFilter, which also takes this activity as
        // its Context.
        myFilter.addSubFilter(new VignetteSubFilter(this, i));
        adjust_iv_Original_Image.setImageBitmap(myFilter.processFilter(filteredImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    private void light() {
        ll_Lightness_Panel = findViewById(R.id.ll_Lightness_Panel);
        lightbar = findViewById(R.id.lightbar);
        // This slider has the same 0..130 range and midpoint of 65 as the brightness slider and
        // calls the same BrightnessSub(), so both give identical results at equal positions.
        lightbar.setMax(130);
        lightbar.setProgress(65);
        lightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                BrightnessSub(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void glow() {
        ll_Glow_Panel = findViewById(R.id.ll_Glow_Panel);
        glowbar = findViewById(R.id.glowbar);
        glowbar.setMax(100);
        glowbar.setProgress(0);
        glowbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This slider shares BrightnessSub() with the brightness and lightness sliders, so
                // its positions 0..100 become offsets -65..35.
                BrightnessSub(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void temp() {
        // temperature() must run before the listener is attached, because tempseek() indexes into
        // Glob.temp, which must already hold its 37 rows.
        temperature();
        ll_Temp_Panel = findViewById(R.id.ll_Temp_Panel);
        tempbar = findViewById(R.id.tempbar);
        tempbar.setMax(100);
        // The start value 50 maps to 50 / 2.78 = 17.99, which rounds to row 18, the (255, 255,
        // 255) entry, so the preview begins with no tint.
        tempbar.setProgress(50);
        tempbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The callback value is ignored because tempseek() reads the bar's progress
                // itself.
                tempseek();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void tempseek() {
        // The divisor keeps the largest index in range: 100 / 2.78 = 35.97, which rounds to 36,
        // the last of the 37 rows appended in temperature().
        double round = tempbar.getProgress() / 2.78;
        tempid = (int) Math.round(round);
        int r = Glob.temp.get(tempid).getRed();
        int g = Glob.temp.get(tempid).getGreen();
        int b = Glob.temp.get(tempid).getBlue();
        // Each channel is scaled by its row value over 255 with no offset, so the tint can only
        // darken channels. For example, row 0, (161, 183, 255), keeps blue but multiplies red by
        // about 0.63 and green by about 0.72.
        colormatrix = new ColorMatrix();
        float[] fl = {
                (float) r / 255, 0, 0, 0, 0,
                0, (float) g / 255, 0, 0, 0,
                0, 0, (float) b / 255, 0, 0,
                0, 0, 0, 1, 0};
        colormatrix.set(fl);
        // The matrix is set as a view color filter rather than baked into a bitmap. It replaces
        // any earlier temperature setting, stays on top of bitmaps set by the other sliders, and
        // is captured when getbitmap() draws the frame.
        adjust_iv_Original_Image.setColorFilter(new ColorMatrixColorFilter(colormatrix));

    }

    /**
     * Fills the shared Glob.temp list with 37 rows, replacing any from an earlier screen.
     * tempseek() reads indices 0..36. Rows run from blue-weighted through (255, 255, 255) at index 18 to red-weighted.
     */
    private void temperature() {
        // Clearing first keeps the shared list at exactly 37 rows even if it still holds rows from
        // an earlier visit.
        Glob.temp.clear();
        Glob.temp.add(new Model(161, 183, 255));
        Glob.temp.add(new Model(166, 187, 255));
        Glob.temp.add(new Model(171, 191, 255));
        Glob.temp.add(new Model(176, 195, 255));
        Glob.temp.add(new Model(181, 199, 255));

        Glob.temp.add(new Model(186, 203, 255));
        Glob.temp.add(new Model(191, 207, 255));
        Glob.temp.add(new Model(196, 210, 255));
        Glob.temp.add(new Model(201, 214, 255));
        Glob.temp.add(new Model(206, 217, 255));

        Glob.temp.add(new Model(211, 221, 255));
        Glob.temp.add(new Model(216, 224, 255));
        Glob.temp.add(new Model(221, 228, 255));
        Glob.temp.add(new Model(227, 232, 255));
        Glob.temp.add(new Model(236, 238, 255));

        Glob.temp.add(new Model(241, 241, 255));
        Glob.temp.add(new Model(247, 245, 255));
        Glob.temp.add(new Model(254, 250, 255));
        Glob.temp.add(new Model(255, 255, 255));
        Glob.temp.add(new Model(255, 248, 248));

        Glob.temp.add(new Model(255, 244, 242));
        Glob.temp.add(new Model(255, 243, 234));
        Glob.temp.add(new Model(255, 240, 228));
        Glob.temp.add(new Model(255, 235, 220));
        Glob.temp.add(new Model(255, 232, 213));

        Glob.temp.add(new Model(255, 231, 204));
        Glob.temp.add(new Model(255, 223, 194));
        Glob.temp.add(new Model(255, 219, 186));
        Glob.temp.add(new Model(255, 215, 177));
        Glob.temp.add(new Model(255, 209, 163));

        Glob.temp.add(new Model(255, 204, 153));
        Glob.temp.add(new Model(255, 199, 143));
        Glob.temp.add(new Model(255, 193, 132));
        Glob.temp.add(new Model(255, 187, 120));
        Glob.temp.add(new Model(255, 177, 102));

        Glob.temp.add(new Model(255, 169, 87));
        Glob.temp.add(new Model(255, 161, 72));
    }

    private void cont() {
        ll_Contrast_Panel = findViewById(R.id.ll_Contrast_Panel);
        contbar = findViewById(R.id.contbar);
        contbar.setMax(20);
        contbar.setProgress(0);
        contbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The 0..20 progress maps to a contrast factor from 1.0 at 0 to 3.0 at 20; for
                // example, 5 gives (5 + 10) * 0.1 = 1.5.
                float val = (i + 10) * 0.1f;
                onContrastChanged(val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onContrastChanged(float val) {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ContrastSubFilter(val));
        adjust_iv_Original_Image.setImageBitmap(myFilter.processFilter(filteredImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    private void bright() {
        ll_Bright_Panel = findViewById(R.id.ll_Bright_Panel);
        brightbar = findViewById(R.id.brightbar);
        // The range is 0..130, starting at 65, which is the position BrightnessSub() maps to an
        // offset of 0.
        brightbar.setMax(130);
        brightbar.setProgress(65);
        brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                BrightnessSub(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void BrightnessSub(int i) {
        Filter myFilter = new Filter();
        // This recentres the raw progress so that 65 becomes 0: 0 gives -65, 130 gives 65 and 80
        // gives 15.
        i = (i - 65);
        myFilter.addSubFilter(new BrightnessSubFilter(i));
        adjust_iv_Original_Image.setImageBitmap(myFilter.processFilter(filteredImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    //global
    Bitmap filteredImage;

    private void sat() {
        ll_Saturation_Panel = findViewById(R.id.ll_Saturation_Panel);
        satbar = findViewById(R.id.satbar);
        // The range is 0..30, starting at 10. onSaturationChanged() multiplies by 0.1, so 10 gives
        // 1.0 and the two ends give 0.0 and 3.0.
        satbar.setMax(30);
        satbar.setProgress(10);
        satbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                onSaturationChanged(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onSaturationChanged(float a) {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new SaturationSubFilter(a * 0.1f));
        adjust_iv_Original_Image.setImageBitmap(myFilter.processFilter(filteredImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    private void hue() {
        ll_Hue_Panel = findViewById(R.id.ll_Hue_Panel);
        huebar = findViewById(R.id.huebar);
        // The range is 0..100, starting at 0, and the raw progress is passed on unscaled.
        huebar.setMax(100);
        huebar.setProgress(0);

        huebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                onHuebarChangeFilter(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onHuebarChangeFilter(int a) {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubFilter(a));
        adjust_iv_Original_Image.setImageBitmap(myFilter.processFilter(filteredImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onClick(View view) {
        // The animation slides from 200 pixels below the panel's place up to it. A new one is
        // created on each click, and only the tab branches configure and start it.
        Animation sliding_up = new TranslateAnimation(0, 0, 200, 0);
        int id = view.getId();
        switch (id) {
            case R.id.adjust_Back:
                finish();
                break;
            case R.id.adjust_Next:
                // The whole preview frame is drawn, so the saved image holds the current filtered
                // bitmap with the view's temperature color filter applied.
                EditingActivity.bit = getbitmap(adjust_fl_Main);
                Glob.adjustBitmap = EditingActivity.bit;
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "true");
                // Result code 1 and the MESSAGE extra are set only on this path; Back finishes
                // without calling setResult().
                setResult(1, intent);
                finish();
                break;
            case R.id.lll_Sat:
                // Every tab branch follows the same order: clear all highlights, highlight its own
                // icon and label, hide every panel, show its own, then slide the panel area up
                // over a translucent background. Clearing before highlighting is what keeps only
                // one tab marked at a time.
                resetTabColors();
                ll_Sat.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Sat.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Saturation_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_Br:
                resetTabColors();
                ll_Br.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Br.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Bright_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_Cont:
                resetTabColors();
                ll_Cont.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Cont.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Contrast_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_Temp:
                resetTabColors();
                ll_Temp.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Temp.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Temp_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_Glow:
                resetTabColors();
                ll_Glow.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Glow.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Glow_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_Lightness:
                resetTabColors();
                ll_Lightness.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Lightness.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Lightness_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_Vibrance:
                resetTabColors();
                ll_Vibrance.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Vibrance.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_Vibrance_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
            case R.id.lll_RGB:
                resetTabColors();
                ll_RGB.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_RGB.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                ll_RGB_Panel.setVisibility(View.VISIBLE);
                sliding_up.setDuration(500);
                sliding_up.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(sliding_up);
                break;
        }

    }

    private void hideAllPanels() {
        // All nine panels are hidden here, so exactly one is visible after the tab branch shows
        // its own.
        ll_Hue_Panel.setVisibility(View.GONE);
        ll_Saturation_Panel.setVisibility(View.GONE);
        ll_Bright_Panel.setVisibility(View.GONE);
        ll_Contrast_Panel.setVisibility(View.GONE);
        ll_Temp_Panel.setVisibility(View.GONE);
        ll_Glow_Panel.setVisibility(View.GONE);
        ll_Lightness_Panel.setVisibility(View.GONE);
        ll_Vibrance_Panel.setVisibility(View.GONE);
        ll_RGB_Panel.setVisibility(View.GONE);
    }

    private void resetTabColors() {
        // All eight tab icons and all eight labels go back to white.
        ll_RGB.setColorFilter(getResources().getColor(R.color.white));
        ll_Sat.setColorFilter(getResources().getColor(R.color.white));
        ll_Br.setColorFilter(getResources().getColor(R.color.white));
        ll_Cont.setColorFilter(getResources().getColor(R.color.white));
        ll_Temp.setColorFilter(getResources().getColor(R.color.white));
        ll_Glow.setColorFilter(getResources().getColor(R.color.white));
        ll_Vibrance.setColorFilter(getResources().getColor(R.color.white));
        ll_Lightness.setColorFilter(getResources().getColor(R.color.white));
        tv_RGB.setTextColor(getResources().getColor(R.color.white));
        tv_Sat.setTextColor(getResources().getColor(R.color.white));
        tv_Br.setTextColor(getResources().getColor(R.color.white));
        tv_Cont.setTextColor(getResources().getColor(R.color.white));
        tv_Temp.setTextColor(getResources().getColor(R.color.white));
        tv_Glow.setTextColor(getResources().getColor(R.color.white));
        tv_Lightness.setTextColor(getResources().getColor(R.color.white));
        tv_Vibrance.setTextColor(getResources().getColor(R.color.white));
    }

    private Bitmap getbitmap(View view) {
        // The bitmap is sized from the view's current layout, so this must only be called after
        // layout; Bitmap.createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // draw() renders the frame and every visible child along with its color filter, which
        // produces a flattened copy of what is on screen.
        view.draw(canvas);

        return bitmap;
    }

    /**
     * The four stages run in this fixed order because each one reads the bitmap field the previous
     * one wrote. Calling a later stage first would dereference a stage bitmap that has not been
     * built yet.
     */
    private void Allseekcall() {
        hueAndSaturation();
        brightnessAndContrast();
        glowPanel();
        lightnessPanel();
    }

    private void lightnessPanel() {

        int pro = lightbar.getProgress();

        identityMatrix[4] = identityMatrix[9] = identityMatrix[14] = (100 + pro) - 300;

        seekR = redbar.getProgress();
        seekG = greenbar.getProgress();
        seekB = bluebar.getProgress();

        // The three 0..100 slider values are packed into an opaque ARGB int; for example, red 50,
        // green 0 and blue 100 give 0xFF320064.
        int lightnessColorFilter = 0xFF000000 + 256 * 256 * seekR + 256 * seekG + seekB;

        Bitmap fir = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas first = new Canvas(fir);
        Paint paint = new Paint();
        // LightingColorFilter multiplies each channel by the matching byte of the first color over
        // 255, then adds the second color's byte. With 0..100 slider values the multiplier stays
        // at or below about 0.39, and the add value 1 raises only blue, by 1.
        paint.setColorFilter(new LightingColorFilter(lightnessColorFilter, 1));
        first.drawBitmap(glowBitmap, 0, 0, paint);

        lightnessBitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas sixth = new Canvas(lightnessBitmap);
        ColorMatrix suM = new ColorMatrix();
        Paint pam = new Paint();
        pam.setColorFilter(new ColorMatrixColorFilter(suM));
        // Drawing through an identity ColorMatrix copies fir unchanged into lightnessBitmap, a
        // bitmap separate from the temporary one.
        sixth.drawBitmap(fir, 0, 0, pam);

        adjust_iv_Original_Image.setImageBitmap(lightnessBitmap);
    }

    private void glowPanel() {

        // The value runs from 250 to 350, and the per-channel scale is pro / 255: progress 0 gives
        // about 0.98 and progress 100 about 1.37.
        int pro = 250 + glowbar.getProgress();

        ColorMatrix co = new ColorMatrix();
        float[] extreme = new float[20];

        extreme[0] = extreme[6] = extreme[12] = (float) pro / 255;

        extreme[1] = extreme[2] = extreme[3] = extreme[4] = 0;
        extreme[5] = extreme[9] = extreme[7] = extreme[11] = 0;
        extreme[10] = extreme[8] = extreme[13] = extreme[14] = 0;
        extreme[15] = extreme[16] = extreme[17] = 0;

        // Index 18 is the alpha multiplier; setting it to 1 keeps alpha unchanged while the
        // diagonal scales only red, green and blue.
        extreme[18] = 1f;
        extreme[19] = 0f;

        co.set(extreme);

        Bitmap fou = Bitmap.createBitmap(brightContrastBitmap.getWidth(), brightContrastBitmap.getHeight(), brightContrastBitmap.getConfig());
        Canvas four = new Canvas(fou);
        Paint pap = new Paint();
        pap.setColorFilter(new ColorMatrixColorFilter(co));
        four.drawBitmap(brightContrastBitmap, 0, 0, pap);

        glowBitmap = Bitmap.createBitmap(brightContrastBitmap.getWidth(), brightContrastBitmap.getHeight(), brightContrastBitmap.getConfig());
        Canvas fivth = new Canvas(glowBitmap);
        ColorMatrix smM = new ColorMatrix();
        Paint spm = new Paint();
        spm.setColorFilter(new ColorMatrixColorFilter(smM));
        // The second draw through an identity matrix copies fou into glowBitmap, the field that
        // lightnessPanel() reads.
        fivth.drawBitmap(fou, 0, 0, spm);
    }

    private void brightnessAndContrast() {
        int progval = brightbar.getProgress();
        // The offset runs from -65 to 65 and is zero at the slider's start value of 65.
        progval = progval - 65;

        int contrastval = contbar.getProgress();

        // Because contbar runs 0..20, this scale only reaches 1.2; for example, 10 gives 10 / 100
        // + 1 = 1.1.
        float scale = contrastval / 100.0f + 1.0f;

        // The shared Glob fields receive the raw slider positions, not the derived offset and
        // scale.
        Glob.i = brightbar.getProgress();
        Glob.j = contbar.getProgress();

        // This matrix scales red, green and blue by the contrast factor, adds the brightness
        // offset to each, and leaves alpha as is.
        colormatrix2 = new ColorMatrix(new float[]{
                scale, 0, 0, 0, progval,
                0, scale, 0, 0, progval,
                0, 0, scale, 0, progval,
                0, 0, 0, 1, 0});


        Bitmap fou = Bitmap.createBitmap(hueSaturationBitmap.getWidth(), hueSaturationBitmap.getHeight(), hueSaturationBitmap.getConfig());
        Canvas four = new Canvas(fou);
        Paint pap = new Paint();
        pap.setColorFilter(new ColorMatrixColorFilter(colormatrix2));
        four.drawBitmap(hueSaturationBitmap, 0, 0, pap);

        brightContrastBitmap = Bitmap.createBitmap(hueSaturationBitmap.getWidth(), hueSaturationBitmap.getHeight(), hueSaturationBitmap.getConfig());
        Canvas fo = new Canvas(brightContrastBitmap);
        ColorMatrix smt = new ColorMatrix();
        Paint psa = new Paint();
        psa.setColorFilter(new ColorMatrixColorFilter(smt));
        fo.drawBitmap(fou, 0, 0, psa);
    }

    private void hueAndSaturation() {
        // Because huebar runs 0..100, this gives -225..-125; adjustHue() then clamps it, so -225
        // becomes -180.
        final int progval = huebar.getProgress() - 225;
        final int vibrancval = Vibrancebar.getProgress();

        colormatrix1 = new ColorMatrix();
        // The saturation factor comes from the 0..30 bar: the start value 10 gives 28 / 256, about
        // 0.11. setSaturation treats 0 as grayscale and 1 as unchanged.
        float sat1 = ((satbar.getProgress() + 18) / 256.0f);
        // setSaturation() overwrites the whole matrix, so it must come before the hue and vibrance
        // steps, which postConcat onto it.
        colormatrix1.setSaturation(sat1);
        adjustHue(colormatrix1, progval);
        adjustVibrance(colormatrix1, vibrancval);

        // The input bitmap is drawn through the combined matrix into fir, then copied through an
        // identity matrix into hueSaturationBitmap, the field that brightnessAndContrast() reads.
        Bitmap fir = Bitmap.createBitmap(adjustbit1.getWidth(), adjustbit1.getHeight(), adjustbit1.getConfig());
        Canvas first = new Canvas(fir);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colormatrix1));
        first.drawBitmap(adjustbit1, 0, 0, paint);

        hueSaturationBitmap = Bitmap.createBitmap(adjustbit1.getWidth(), adjustbit1.getHeight(), adjustbit1.getConfig());
        Canvas fourth = new Canvas(hueSaturationBitmap);
        ColorMatrix samo = new ColorMatrix();
        Paint pamt = new Paint();
        pamt.setColorFilter(new ColorMatrixColorFilter(samo));
        fourth.drawBitmap(fir, 0, 0, pamt);
    }

    /**
     * This listener reruns the whole four-stage chain on every progress change, reading every
     * bar's current value rather than only the moved one.
     */
    private class seekall implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            Allseekcall();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Rotates the hue of the given ColorMatrix by a value in degrees,
     * clamped to the range -180..180.
     *
     * @param m   The ColorMatrix object to adjust.
     * @param hue hue in degrees.
     */
    public void adjustHue(ColorMatrix m, float hue) {
        // Clamped to -180..180 degrees, then turned into radians.
        hue = cleanValue(hue, 180f) / 180f * (float) Math.PI;
        // A zero angle skips the matrix and leaves m unchanged.
        if (hue != 0) {
            float cosVal = (float) Math.cos(hue);
            float sinVal = (float) Math.sin(hue);
            // These are the luminance weights of the standard hue-rotation matrix; with cosVal 1
            // and sinVal 0 the rows below reduce to the identity.
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            float[] mat = new float[]{
                    lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                    lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                    lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f};
            // postConcat applies this rotation after whatever m already holds. ColorMatrix keeps
            // only the first 20 values, so the fifth row of mat has no effect.
            m.postConcat(new ColorMatrix(mat));
        }
    }

    private static float cleanValue(float p_val, float p_limit) {
        // This clamps p_val to the range [-p_limit, p_limit]; with a limit of 180, -225 becomes
        // -180 and 90 stays 90.
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    public void adjustVibrance(ColorMatrix srccm, float value) {
        // val reduces to -value / 100 and inverse to 1 - value. At value 1 both products are 0, so
        // every Around term is 0 and the matrix is the identity; other values scale and mix the
        // channels.
        final float val = 1.0f - (value / 100 + 1.0f);
        final float inverse = 1.0f - value;
        final float R_Around = 0.2999f * val * inverse;
        final float G_Around = 0.587f * val * inverse;
        final float B_Around = inverse * (val * 0.114f);

        float[] mat =
                new float[]{
                        R_Around + value, R_Around, R_Around, 0, 0,
                        G_Around, G_Around + value, G_Around, 0, 0,
                        B_Around, B_Around, value + B_Around, 0, 0,
                        0.000f, 0.000f, 0.000f, 1, 0,
                        0.000f, 0.000f, 0.000f, 0, 1};
        // Like adjustHue(), this applies after what srccm already holds, and only the first 20
        // entries of mat are used.
        srccm.postConcat(new ColorMatrix(mat));
    }

}
