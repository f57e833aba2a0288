/*
 * Robolectric tests for the save-and-share screen and the creations list. save builds SaveShare
 * over a black 300 by 200 Glob.finalBitmap and answers the Remove Watermark dialog it shows on
 * creation. saved then checks the written JPEG, the picture on screen and the media-scan
 * broadcast. brightPixels counts bright red pixels in the bottom 100 rows, so on a black picture
 * any watermark shows up as a count above zero. The MyCreation tests first write JPEG files with
 * set modification times into the creations folder, then build the list and act on its rows.
 */
package com.dorvefen.portraitcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvefen.portraitcamera.View.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private static SaveShare save(int answerId) {
        // Black leaves every pixel dark, so any bright pixel in the saved file comes from the
        // watermark.
        Glob.finalBitmap = TestSupport.solid(300, 200, Color.BLACK);
        // setup runs the whole start of the screen, during which the watermark dialog appears.
        SaveShare activity = Robolectric.buildActivity(SaveShare.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove Watermark", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // btn_no saves with the watermark; btn_ok takes the ad path and saves without it.
        TestSupport.tap(dialog.findViewById(answerId));
        return activity;
    }

    /** The saved creation, checked to be a JPEG in the creations folder and shown on screen. */
    private static Bitmap saved(SaveShare activity) {
        // Glob.shareuri is read here as a plain file path.
        File file = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // decodeFile fills outMimeType in the options passed to it, which shows the file was
        // written as a JPEG.
        assertEquals("image/jpeg", options.outMimeType);
        assertSame(Glob.finalBitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.finalimg)).getDrawable()).getBitmap());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast must be the media-scan request for the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        return bitmap;
    }

    private static int brightPixels(Bitmap bitmap) {
        int count = 0;
        // Scans only the bottom 100 rows. A height under 100 would make the first y negative, and
        // getPixel would throw. A 300-wide picture gives at most 30000 counted pixels.
        for (int y = bitmap.getHeight() - 100; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += Color.red(bitmap.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void cancelSavesTheWatermarkedPicture() {
        SaveShare activity = save(R.id.btn_no);
        // More than 100 bright pixels shows that a watermark was drawn.
        assertTrue(brightPixels(saved(activity)) > 100);
    }

    @Test
    public void watchingTheAdSavesItWithoutWatermark() {
        SaveShare activity = save(R.id.btn_ok);
        // Zero bright pixels shows that no watermark was drawn.
        assertEquals(0, brightPixels(saved(activity)));
    }

    @Test
    public void offlineTheAdCannotBeWatched() {
        // Cleared first so the last assertion can tell that nothing was saved.
        Glob.shareuri = null;
        Glob.finalBitmap = TestSupport.solid(300, 200, Color.BLACK);
        // create only, so the network can be removed after the dialog appears and before OK is
        // tapped.
        SaveShare activity = Robolectric.buildActivity(SaveShare.class).create().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.tap(dialog.findViewById(R.id.btn_ok));
        assertEquals("Please connect to Internet.", ShadowToast.getTextOfLatestToast());
        // Offline, OK only toasts; the dialog stays open and no file is written.
        assertTrue(dialog.isShowing());
        assertNull(Glob.shareuri);
    }

    @Test
    public void shareGoesToInstalledAppsOnly() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only WhatsApp is installed, so the other named apps count as missing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        SaveShare activity = save(R.id.btn_no);
        Uri file = Uri.fromFile(new File(Glob.shareuri));

        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The click starts a chooser that wraps the send intent, so the send intent is read from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Each missing app only toasts its name, and none of the three starts anything.
        int[] missing = {R.id.iv_Hike, R.id.iv_instagram, R.id.iv_facebook};
        String[] names = {"Hike", "Instagram", "Facebook"};
        for (int i = 0; i < names.length; i++) {
            activity.findViewById(missing[i]).performClick();
            assertEquals(names[i] + " is not installed", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.iv_Share_More).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share More sends the same file with no target package, leaving the choice to the
        // chooser.
        assertNull(send.getPackage());
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backGoesHomeAndCreationOpensMyCreations() {
        SaveShare activity = save(R.id.btn_no);
        // Back goes to the home screen rather than back to the editor.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cration).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes a solid 30 by 20 JPEG at quality 100 so the colour survives closely.
     */
    private static File creation(File folder, String name, long modified, int colour) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            TestSupport.solid(30, 20, colour).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Set after the stream is closed, since the writing itself sets the file's time to now.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void myCreationsListsEditsSharesAndShowsThePictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        File older = creation(folder, "b.jpeg", 1_000_000L, Color.RED);
        // Row 0 is expected to be this newer blue file.
        File newer = creation(folder, "a.jpeg", 2_000_000L, Color.BLUE);
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        TestSupport.idle();
        ListView list = creations.findViewById(R.id.list_creation);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.imgEdit).performClick();
        assertEquals(EditingActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        // The packed colour ints are compared within 0x080808, which absorbs JPEG drift. For
        // example, red off by 8 with the other channels exact differs by 524288, which still
        // passes.
        assertEquals(Color.BLUE, Glob.bitmap.getPixel(15, 10), 0x080808);

        row.findViewById(R.id.imgShare).performClick();
        // Share on a row hands the row's file path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newer.getAbsolutePath()));

        // Tapping row 1's icon records that row in MyCreation.pos and opens a dialog showing the
        // older, red picture.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgIcon).performClick();
        assertEquals(1, MyCreation.pos);
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
        assertEquals(Color.RED, ((BitmapDrawable) full.getDrawable()).getBitmap().getPixel(15, 10), 0x080808);
    }

    @Test
    public void myCreationsSetsWallpaperAndDeletesAfterAsking() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        File only = creation(folder, "c.jpeg", 1_000_000L, Color.GREEN);
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        ListView list = creations.findViewById(R.id.list_creation);
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.imgSetAs).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Set As Wallpaper", ((TextView) ask.findViewById(R.id.txt_title)).getText().toString());
        // OK sets the row's picture as the system wallpaper.
        TestSupport.tap(ask.findViewById(R.id.btn_ok));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(creations)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.GREEN, wallpaper.getPixel(15, 10), 0x080808);

        row.findViewById(R.id.imgDelete).performClick();
        ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete Creation", ((TextView) ask.findViewById(R.id.txt_title)).getText().toString());
        // No leaves the file on disk.
        TestSupport.tap(ask.findViewById(R.id.btn_no));
        assertTrue(only.exists());
        row.findViewById(R.id.imgDelete).performClick();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertFalse(only.exists());
        // After the only file is deleted, the list empties and a toast says no image is found.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
