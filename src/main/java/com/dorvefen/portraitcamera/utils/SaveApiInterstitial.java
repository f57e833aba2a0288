/*
 * Fetches ad entries from Glob.saveurl on a background thread and stores the facebook and google
 * ad ids under the save preference keys. On request, it loads a Google interstitial with the
 * stored save google id, or a bundled fallback id, and shows it once loaded. The fetch and
 * InterstitialAdMethod share only the preferences, so a call made before the fetch has stored an
 * id uses the fallback.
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

public class SaveApiInterstitial extends AsyncTask<Void, Void, Void> {
    Context context;
    private InterstitialAd gInterstitialAd;
    NetworkUtility networkUtility;
    PreferenceUtility preferenceUtility;
    String jsonStr = null;
    String i_provider = null;

    public SaveApiInterstitial(Context context) {
        this.context = context;
        networkUtility = new NetworkUtility(context);
        preferenceUtility = new PreferenceUtility(context);
        gInterstitialAd = new InterstitialAd(context);


    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (networkUtility.isNetwork()) {
            HttpHandler httpHandler = new HttpHandler();
            jsonStr = httpHandler.makeServiceCall(Glob.saveurl);
            try {
                if (jsonStr != null) {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Entries with any other provider are skipped, and a later entry for the same
                    // provider overwrites an earlier one. A JSONException from a missing field
                    // stops the loop and keeps ids stored before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        i_provider = jObject.getString("provider");
                        if (i_provider.equals("facebook")) {
                            String callAPi_facebook = jObject.getString("adID");
                            preferenceUtility.setSave_facebook(callAPi_facebook);
                        } else if (i_provider.equals("google")) {
                            String callAPi_google = jObject.getString("adID");
                            preferenceUtility.setSave_google(callAPi_google);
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
        // isEmpty tests against the getter's empty default, which marks a key that has never been
        // written.
        if (preferenceUtility.getSave_google().isEmpty()) {
            gInterstitialAd.setAdUnitId(context.getResources().getString(R.string.static_google_interstitialAd_ads1));
            showFullAd();
        } else {
            gInterstitialAd.setAdUnitId(preferenceUtility.getSave_google());
            showFullAd();
        }
    }


    private void showFullAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Showing is deferred to onAdLoaded because loadAd returns before the ad is ready; a
        // failed load leaves nothing shown.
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
        if (gInterstitialAd.isLoaded()) {
            gInterstitialAd.show();
        }
    }

}
