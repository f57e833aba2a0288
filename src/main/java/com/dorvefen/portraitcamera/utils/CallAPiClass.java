/*
 * Fetches a JSON array of ad entries from Glob.featureurl on a background thread and stores the
 * facebook and google ad ids in shared preferences. Separately, it loads and shows a Google
 * interstitial using the stored google id, or a bundled fallback id when none is stored.
 * doInBackground writes through PreferenceUtility and InterstitialAdMethod reads the same key, so
 * the fetched id is used only after a fetch has stored it. The ad is shown only from the load
 * callback.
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

public class CallAPiClass extends AsyncTask<Void, Void, Void> {

    Context context;
    private InterstitialAd gInterstitialAd;
    NetworkUtility networkUtility;
    PreferenceUtility preferenceUtility;
    /**
     * Raw response body; it stays null when the network check fails, and a null body skips
     * parsing.
     */
    String jsonStr = null;
    String i_provider = null;

    public CallAPiClass(Context context) {
        this.context = context;
        networkUtility = new NetworkUtility(context);
        preferenceUtility = new PreferenceUtility(context);
        gInterstitialAd = new InterstitialAd(context);


    }


    @Override
    protected Void doInBackground(Void... voids) {
        if (networkUtility.isNetwork()) {
            HttpHandler httpHandler = new HttpHandler();
            jsonStr = httpHandler.makeServiceCall(Glob.featureurl);
            try {
                if (jsonStr != null) {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Entries are applied in array order, so a later entry for the same provider
                    // overwrites the earlier adID. A missing provider or adID field throws
                    // JSONException, which ends the loop and keeps ids already stored.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        i_provider = jObject.getString("provider");
                        if (i_provider.equals("facebook")) {
                            String callAPi_facebook = jObject.getString("adID");
                            preferenceUtility.setCallAPi_facebook(callAPi_facebook);
                        } else if (i_provider.equals("google")) {
                            String callAPi_google = jObject.getString("adID");
                            preferenceUtility.setCallAPi_google(callAPi_google);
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
        // An empty string is the getter's default for a key never written, so in that case the
        // bundled resource id is used instead.
        if (preferenceUtility.getCallAPi_google().isEmpty()) {
            gInterstitialAd.setAdUnitId(context.getResources().getString(R.string.static_google_interstitialAd_ads1));
            showFullAd();
        } else {
            gInterstitialAd.setAdUnitId(preferenceUtility.getCallAPi_google());
            showFullAd();
        }
    }


    private void showFullAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached before loadAd so onAdLoaded cannot be missed; on a failed load
        // nothing is shown.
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
