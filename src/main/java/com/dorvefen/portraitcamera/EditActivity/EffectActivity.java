/*
 * Lets the user try effects on the bitmap shared by EditingActivity and save the chosen look. A
 * horizontal list of 19 thumbnails maps each position to an Effects call applied to the main image
 * view. Holding the compare button reveals a second view that received the same bitmap but no
 * effect. Next renders the frame layout, with the effect as drawn, into a new bitmap and returns
 * it as the result. When the network is available, a banner ad is loaded and retried a minute
 * after each failure.
 */
package com.dorvefen.portraitcamera.EditActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvefen.portraitcamera.EditingActivity;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.Effects;
import com.dorvefen.portraitcamera.View.FilterModel;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.View.HorizontalListView;
import com.dorvefen.portraitcamera.adapter.FilterAdapter;
import com.dorvefen.portraitcamera.utils.NetworkUtility;

import java.util.ArrayList;

public class EffectActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView effact_Back, effact_Next;
    private FrameLayout effact_fl_Main;
    private ImageView effact_iv_Original_Image,effact_iv_CompareImage;
    private FloatingActionButton effact_iv_Compare;
    private HorizontalListView hvEffect;
    /**
     * Both fields refer to the same bitmap object as EditingActivity.bit; assignment copies only
     * the reference.
     */
    private Bitmap Effactbit, Effactbit1;
    ArrayList<FilterModel> effactList;

    private FilterAdapter filterAdapter;
    AdView effectlayout_google_banner;

    NetworkUtility networkUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);

        Effactbit = EditingActivity.bit;
        Effactbit1 = Effactbit;

        networkUtility = new NetworkUtility(getApplicationContext());

        // Must run first: the banner and the effect list below use views that Bind looks up.
        Bind();

        if (networkUtility.isNetwork()) {
            effectNativeBannerMethod();
        }

        showEffects();
    }

    @Override
    protected void onDestroy() {
        // Called even when no ad was requested; the banner view exists whenever the layout holds
        // it.
        effectlayout_google_banner.destroy();
        super.onDestroy();
    }

    private void Bind() {
        effectlayout_google_banner = findViewById(R.id.effectlayout_google_banner);


        effact_Back = findViewById(R.id.effact_Back);
        effact_Back.setOnClickListener(this);
        effact_Next = findViewById(R.id.effact_Next);
        effact_Next.setOnClickListener(this);

        effact_fl_Main = findViewById(R.id.effact_fl_Main);
        effact_iv_Original_Image = findViewById(R.id.effact_iv_Original_Image);
        // Effects are later applied to this view, not to the bitmap field, so the shared bitmap is
        // left as loaded.
        effact_iv_Original_Image.setImageBitmap(Effactbit);

        effact_iv_CompareImage = findViewById(R.id.effact_iv_CompareImage);
        // No effect call ever targets this view, so it always shows the picture without the chosen
        // effect.
        effact_iv_CompareImage.setImageBitmap(EditingActivity.bit);

        effact_iv_Compare = findViewById(R.id.effact_iv_Compare);
        effact_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // Pressing shows the unfiltered image and lifting or a cancel hides it; other
                    // actions are left unconsumed.
                    case MotionEvent.ACTION_DOWN:
                        effact_iv_CompareImage.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        effact_iv_CompareImage.setVisibility(View.GONE);
                        break;
                    default:
                        return false;

                }
                // Consuming ACTION_DOWN is what lets UP or CANCEL reach this listener and hide the
                // comparison again.
                return true;
            }
        });

        hvEffect = findViewById(R.id.hvEffect);

    }


    /**
     * Also the target of the retry after a failed load, so each retry shows the banner and builds
     * a fresh request.
     */
    private void effectNativeBannerMethod() {
        effectlayout_google_banner.setVisibility(View.VISIBLE);


        showGoogleBanner();


    }

    private void showGoogleBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        effectlayout_google_banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is asked for again a minute later, not at once, unless a load is
                // in progress by then.
                effectlayout_google_banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!effectlayout_google_banner.isLoading()) {
                            effectNativeBannerMethod();
                        }
                    }
                }, 60000);
            }
        });

        // Each call replaces the ad listener, so only one retry chain is active per failure.
        effectlayout_google_banner.loadAd(adRequest);

    }

    private void showEffects() {
        // The list must be filled before the adapter is created from it.
        buildEffectList();
        filterAdapter = new FilterAdapter(EffectActivity.this, effactList);
        hvEffect.setAdapter(filterAdapter);

        hvEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The adapter redraws after notifyDataSetChanged, so the highlight moves to the
                // tapped thumbnail.
                filterAdapter.setSelectedPosition(position);
                filterAdapter.notifyDataSetChanged();

                // Positions are not effect numbers: e.g. position 3 calls applyEffect4 and 7 calls
                // applyEffect9. Positions outside 0..18 change nothing.
                switch (position) {
                    case 0:
                        Effects.applyEffectNone(effact_iv_Original_Image);
                        break;
                    case 1:
                        Effects.applyEffect1(effact_iv_Original_Image);
                        break;
                    case 2:
                        Effects.applyEffect2(effact_iv_Original_Image);
                        break;
                    case 3:
                        Effects.applyEffect4(effact_iv_Original_Image);
                        break;
                    case 4:
                        Effects.applyEffect5(effact_iv_Original_Image);
                        break;
                    case 5:
                        Effects.applyEffect6(effact_iv_Original_Image);
                        break;
                    case 6:
                        Effects.applyEffect7(effact_iv_Original_Image);
                        break;
                    case 7:
                        Effects.applyEffect9(effact_iv_Original_Image);
                        break;
                    case 8:
                        Effects.applyEffect11(effact_iv_Original_Image);
                        break;
                    case 9:
                        Effects.applyEffect12(effact_iv_Original_Image);
                        break;
                    case 10:
                        Effects.applyEffect14(effact_iv_Original_Image);
                        break;
                    case 11:
                        Effects.applyEffect15(effact_iv_Original_Image);
                        break;
                    case 12:
                        Effects.applyEffect16(effact_iv_Original_Image);
                        break;
                    case 13:
                        Effects.applyEffect17(effact_iv_Original_Image);
                        break;
                    case 14:
                        Effects.applyEffect18(effact_iv_Original_Image);
                        break;
                    case 15:
                        Effects.applyEffect19(effact_iv_Original_Image);
                        break;
                    case 16:
                        Effects.applyEffect20(effact_iv_Original_Image);
                        break;
                    case 17:
                        Effects.applyEffect21(effact_iv_Original_Image);
                        break;
                    case 18:
                        Effects.applyEffect22(effact_iv_Original_Image);
                        break;
                }


            }
        });
    }

    private void buildEffectList() {
        effactList = new ArrayList<>();
        effactList.clear();
        // The inclusive bound gives 19 entries, one per switch case; changing the count means
        // changing the switch too. Every entry uses the same drawable.
        for (int i = 0; i <= 18; i++) {
            FilterModel model = new FilterModel(R.drawable.flower);
            effactList.add(model);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.effact_Back:
                finish();
                break;

            case R.id.effact_Next:
                // Overwrites both static references with the rendered frame, so later screens see
                // the edited image.
                Glob.effectBitmap = EditingActivity.bit = getbitmap(effact_fl_Main);
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "true");
                // Result code 1 with MESSAGE "true" marks a saved edit; Back finishes without
                // setResult, so the caller then gets the default cancelled result.
                setResult(1, intent);
                finish();
                break;

        }
    }

    private Bitmap getbitmap(View v) {
        // Sized to the view's current layout; a view not yet laid out has zero size and
        // createBitmap throws. At 4 bytes per pixel, 1080 x 1080 takes about 4.7 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // draw renders the frame and its children as currently shown, so the applied effect is
        // baked into the result.
        v.draw(canvas);
        return returnedBitmap;


    }
}
