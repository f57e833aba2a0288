/*
 * Drives a launch under Robolectric. start asks the package manager for the launcher intent, hands
 * it to show, advances the main looper two seconds, then hands the intent the splash started to
 * show again. show builds and sets up the activity, idles the looper, draws the decor view into an
 * ARGB bitmap and saves it.
 */
package com.dorvefen.portraitcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone does, from the manifest's launcher entry, past the splash onto the
 * home screen, and writes a PNG of each screen under target/screens. Not a test: the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Activity show(Intent intent) throws Exception {
        // The intent must name an explicit component whose class extends Activity, or asSubclass
        // throws ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during setup before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File folder = new File("target/screens");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, screen.getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getSimpleName());
        return activity;
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Only tasks due within these two seconds run; if the splash has started nothing by then,
        // getNextStartedActivity gives null and show cannot resolve a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(shadowOf(splash).getNextStartedActivity());
    }
}
