/*
 * Robolectric tests for the three tasks that fetch ad ids. Before each test a local server starts
 * with a JSON list of provider and adID entries, and it is stopped after. Each task stores the
 * google and facebook ids under its own PreferenceUtility keys. The tests also check that
 * InterstitialAdMethod takes the stored google id or a bundled string, that nothing is fetched
 * with no active network, and that an entry without a provider does not stop the google id being
 * kept.
 */
package com.dorvefen.portraitcamera.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.TestSupport;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdIdsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtility preferences = new PreferenceUtility(context);
    private HttpServer server;

    @Before
    public void serveIds() throws Exception {
        // The other-provider entry sits between the two known ones, and only the google and
        // facebook ids must be stored.
        server = TestSupport.serve("[{\"provider\":\"google\",\"adID\":\"g-1\"},"
                + "{\"provider\":\"other\",\"adID\":\"x\"},{\"provider\":\"facebook\",\"adID\":\"f-1\"}]");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Reads the private gInterstitialAd field by reflection, so renaming that field breaks these
     * tests with NoSuchFieldException.
     */
    private static String adUnitId(Object task) throws Exception {
        Field field = task.getClass().getDeclaredField("gInterstitialAd");
        field.setAccessible(true);
        return ((InterstitialAd) field.get(task)).getAdUnitId();
    }

    @Test
    public void eachFetchStoresItsOwnGoogleAndFacebookIds() throws Exception {
        // get() blocks until each task is done, so the preferences are written before the asserts
        // run.
        new CallAPiClass(context).execute().get();
        new SaveApiInterstitial(context).execute().get();
        new WatermarkApiInterstitial(context).execute().get();
        assertEquals("g-1", preferences.getCallAPi_google());
        assertEquals("f-1", preferences.getCallAPi_facebook());
        assertEquals("g-1", preferences.getSave_google());
        assertEquals("f-1", preferences.getSave_facebook());
        assertEquals("g-1", preferences.getWaterMark_google());
        assertEquals("f-1", preferences.getWaterMark_facebook());
    }

    @Test
    public void interstitialUsesTheStoredIdOrTheBundledOne() throws Exception {
        String bundled = context.getString(R.string.static_google_interstitialAd_ads1);
        CallAPiClass feature = new CallAPiClass(context);
        // With nothing stored, the unit id falls back to the bundled string resource.
        feature.InterstitialAdMethod();
        assertEquals(bundled, adUnitId(feature));

        preferences.setCallAPi_google("g-stored");
        preferences.setSave_google("s-stored");
        preferences.setWaterMark_google("w-stored");
        feature = new CallAPiClass(context);
        // Each class must read its own key, so feature, save and watermark each get their own
        // stored id.
        feature.InterstitialAdMethod();
        SaveApiInterstitial save = new SaveApiInterstitial(context);
        save.InterstitialAdMethod();
        WatermarkApiInterstitial watermark = new WatermarkApiInterstitial(context);
        watermark.InterstitialAdMethod();
        assertEquals("g-stored", adUnitId(feature));
        assertEquals("s-stored", adUnitId(save));
        assertEquals("w-stored", adUnitId(watermark));
    }

    @Test
    public void offlineNothingIsFetchedAndStoredIdsStay() throws Exception {
        preferences.setCallAPi_google("kept");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the device report no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new CallAPiClass(context).execute().get();
        // The fetch must leave the stored google id as it was and store no facebook id.
        assertEquals("kept", preferences.getCallAPi_google());
        assertEquals("", preferences.getCallAPi_facebook());
    }

    @Test
    public void badAnswersKeepWhatWasStored() throws Exception {
        server.stop(0);
        // A second server replaces the first and serves an entry that lacks a provider.
        server = TestSupport.serve("[{\"provider\":\"google\",\"adID\":\"g-2\"},{\"adID\":\"no-provider\"}]");
        new SaveApiInterstitial(context).execute().get();
        assertEquals("g-2", preferences.getSave_google());
        // Nothing listens on port 1, and makeServiceCall must give null rather than throw.
        assertEquals(null, new HttpHandler().makeServiceCall("http://localhost:1/none"));
    }
}
