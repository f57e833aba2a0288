/*
 * Robolectric tests for the launch path: the splash screen and the home screen. The splash test
 * fetches from a local server that TestSupport.serve starts. It checks that a stored date from an
 * earlier day resets the daily tool flags and the stored google id. It also checks that the
 * fetched push id is stored and handed to OneSignal, and that after two seconds the splash starts
 * MainActivity and finishes. The home tests cover the camera and creations buttons and the
 * close-app dialog with its Rate button.
 */
package com.dorvefen.portraitcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dorvefen.portraitcamera.Cameradata.CameraActivity;
import com.dorvefen.portraitcamera.utils.PreferenceUtility;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashResetsTheDayStartsPushAndOpensHome() throws Exception {
        PreferenceUtility preferences = new PreferenceUtility(RuntimeEnvironment.getApplication());
        // A date long past makes the stored day differ from today, so the splash treats this
        // launch as the first of a new day.
        preferences.setComman_date("2000-01-01");
        preferences.setAdjustFlag(true);
        // A new day should clear this to an empty string.
        preferences.setCallAPi_google("old-id");
        // Answers every path with one OneSignal app id and points the Glob configuration addresses
        // at this server.
        HttpServer server = TestSupport.serve("[{\"oneSignalAppID\":\"push-1\"}]");
        // The fetch runs to its end as soon as it starts, as against a server that answers at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The finally block stops the server even when an assertion fails.
        try {
            SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
            // Waits on the fetch before checking what it stored.
            splash.onesignalAppidData.get();
            assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.txt_version)).getText().toString());
            // The stored date becomes today's, in the same yyyy-MM-dd form used to set it above.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), preferences.getComman_date());
            assertFalse(preferences.getAdjustFlag() || preferences.getEffectFlag() || preferences.getOverLayFlag()
                    || preferences.getStickerFlag() || preferences.getFontFlag());
            assertEquals("", preferences.getCallAPi_google());
            assertEquals("push-1", preferences.getOnesignal_Appid());
            assertEquals("push-1", OneSignal.appId);
            assertTrue(OneSignal.started);

            // Advances the main looper two seconds so the splash's delayed start of the home
            // screen runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            // A second launch the same day keeps what the day has set.
            preferences.setAdjustFlag(true);
            // Built on the same day, so the stored date already matches and the flag set just
            // above survives.
            Robolectric.buildActivity(SpleshActivity.class).setup();
            assertTrue(preferences.getAdjustFlag());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void homeOpensCameraAndCreations() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_camera).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // The close-app prompt is a CustomDialogClass, with ids of its own that differ from the
        // editor dialogs.
        CustomDialogClass dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
        assertEquals("Close App", ((TextView) dialog.findViewById(R.id.rate_txt_title)).getText().toString());
        // No closes only the dialog; the app keeps running.
        TestSupport.tap(dialog.findViewById(R.id.rate_btn_no));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // Nothing here can open the store page, so Rate says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.onBackPressed();
        dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
        TestSupport.tap(dialog.findViewById(R.id.btn_rateus));
        // The expected toast text starts with a space, exactly as shown.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
        // OK on the close-app dialog finishes the home screen.
        TestSupport.tap(dialog.findViewById(R.id.rate_btn_ok));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // Without checkActivities, Robolectric records the start even though nothing could handle
        // it, so the market intent can be read back.
        Button rate = ShadowDialog.getLatestDialog().findViewById(R.id.btn_rateus);
        TestSupport.tap(rate);
        Intent store = shadowOf(home).getNextStartedActivity();
        // The store address carries the app's package name as its id.
        assertEquals("market://details?id=com.dorvefen.portraitcamera", store.getDataString());
    }
}
