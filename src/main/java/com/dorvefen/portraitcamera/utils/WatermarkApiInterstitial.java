/*
 * Runs the same fetch-then-show flow as the feature and save variants, but for the watermark keys.
 * The background task parses provider and adID pairs from a JSON array and stores them.
 * InterstitialAdMethod picks the stored google watermark id, falling back to the bundled resource
 * id when none is stored, then loads an interstitial and shows it from the load callback.
 */
package com.dorvefen.portraitcamera.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.Glob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches ad unit ids from Glob.watermarkurl in the background into the waterMark_ preference keys,
 * kept apart from the feature and save ids.
 */
public class WatermarkApiInterstitial extends AsyncTask<Void, Void, Void> {
    Context context;
    private InterstitialAd gInterstitialAd;
    NetworkUtility networkUtility;
    PreferenceUtility preferenceUtility;

    /**
     * Last response body; it stays null when the network check fails.
     */
    String jsonStr = null;
    String i_provider = null;



    public WatermarkApiInterstitial(Context context) {
        this.context = context;
        networkUtility = new NetworkUtility(this.context);
        preferenceUtility = new PreferenceUtility(this.context);
        gInterstitialAd = new InterstitialAd(this.context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Without a Wi-Fi or mobile connection nothing is requested and previously stored ids stay
        // unchanged.
        if (networkUtility.isNetwork()) {
            HttpHandler httpHandler = new HttpHandler();
            jsonStr = httpHandler.makeServiceCall(Glob.watermarkurl);
            try {
                if (jsonStr != null) {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        // Providers are compared case-sensitively, so a value of Google, for
                        // example, matches neither branch and is ignored.
                        i_provider = jObject.getString("provider");
                        if (i_provider.equals("facebook")) {
                            String callAPi_facebook = jObject.getString("adID");
                            preferenceUtility.setWaterMark_facebook(callAPi_facebook);
                        } else if (i_provider.equals("google")) {
                            String callAPi_google = jObject.getString("adID");
                            preferenceUtility.setWaterMark_google(callAPi_google);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return null;
    }
    public void InterstitialAdMethod() {
        // Any non-empty stored text is passed to setAdUnitId as is; only the empty default
        // triggers the fallback.
        if (preferenceUtility.getWaterMark_google().isEmpty()) {
            gInterstitialAd.setAdUnitId(context.getResources().getString(R.string.static_google_interstitialAd_ads1));
            showFullAd();
        } else {
            gInterstitialAd.setAdUnitId(preferenceUtility.getWaterMark_google());
            showFullAd();
        }
    }
    private void showFullAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        gInterstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {
                showInterstitialGoogle();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
        gInterstitialAd.loadAd(adRequest);
    }
    private void showInterstitialGoogle() {
        // This is reached only from onAdLoaded, and the isLoaded check keeps show from running on
        // an ad that is not ready.
        if (gInterstitialAd.isLoaded()) {
            gInterstitialAd.show();
        }
    }
}
