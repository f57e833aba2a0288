package com.dorvefen.portraitcamera.Cameradata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.dorvefen.portraitcamera.EditingActivity;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.TestSupport;
import com.dorvefen.portraitcamera.View.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Static because Robolectric creates the Media provider itself; the pick test sets it before
     * any query, and query reads it, so a query made earlier would fail.
     */
    private static File picked;

    /** The media store as the picker's answer is resolved against it: one picture, id 42. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every uri, selection and order gets the same single row, whose _data column points
            // at the picked file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            cursor.addRow(new Object[]{"42", picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Static fields outlive a test in the same JVM, so without this reset one test's camera,
     * rotation, flip or cleared guide flag would carry into the next.
     */
    @Before
    public void cameras() {
        CameraView.camera = null;
        CameraView.cameraIndex = 0;
        CameraView.rotation = 0;
        CameraActivity.customName = null;
        CameraActivity.isFlipped = false;
        Glob.firstguide = true;
        // Cleared first so the count is exactly two: ids 0 and 1, which the switch test relies on.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
        }
    }

    private static CameraActivity open() {
        // setup drives create, start and resume; the idle runs what those steps posted.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** A grey 640x480 NV21 frame of the 8-pixel checker. */
    private static byte[] checkerFrame() {
        Bitmap checker = TestSupport.checker(640, 480, 8);
        // NV21 holds a full Y plane followed by interleaved V and U at quarter resolution: 640 ×
        // 480 = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            // Pixel i sits at x = i % 640, y = i / 640; for example i = 641 reads (1, 1). Red
            // serves as luma because the checker is grey.
            frame[i] = (byte) Color.red(checker.getPixel(i % 640, i / 640));
        }
        for (int i = 640 * 480; i < frame.length; i++) {
            // 128 is zero chroma, so the frame decodes to pure grey.
            frame[i] = (byte) 128;
        }
        return frame;
    }

    /** The lowest and highest red over 16 pixels of row y, from its middle. */
    private static int[] range(Bitmap bitmap, int y) {
        // The minimum starts at 255 and the maximum at 0, so the first pixel replaces both; the
        // bitmap must be at least 32 wide for the sampled run to stay inside it.
        int[] range = {255, 0};
        for (int x = bitmap.getWidth() / 2; x < bitmap.getWidth() / 2 + 16; x++) {
            range[0] = Math.min(range[0], Color.red(bitmap.getPixel(x, y)));
            range[1] = Math.max(range[1], Color.red(bitmap.getPixel(x, y)));
        }
        return range;
    }

    /** Two fingers one above the other on the view's centre, moved through the given distances. */
    private static void pinch(View view, float... spans) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int f = 0; f < 2; f++) {
                at[f].x = view.getWidth() / 2f;
                // Finger 0 sits half the span above the centre and finger 1 half below, so their
                // distance equals the span; shrinking spans such as 300, 260, 220 pinch in.
                at[f].y = view.getHeight() / 2f + (f == 0 ? -spans[i] : spans[i]) / 2;
            }
            if (i == 0) {
                // The first step opens with finger 0 alone, as a real gesture does.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Step 0 adds finger 1 at pointer index 1; later steps move both fingers, each 10 ms
            // after the last.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i + 10, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void openingShowsGuideOnceStartsPreviewAndSwitchesSliders() {
        CameraActivity activity = open();
        // The newest dialog is the guide, because cameras() set firstguide back to true.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialogmessage);
        assertEquals("Tap and drag to change the blur position", message.getText().toString());
        assertTrue(shadowOf(CameraView.camera).isPreviewing());

        // Each title shows its own slider and hides the one shown before it.
        activity.findViewById(R.id.tv_Position).performClick();
        assertEquals(View.VISIBLE, CameraActivity.sb_Position.getVisibility());
        activity.findViewById(R.id.tv_Blur).performClick();
        assertEquals(View.VISIBLE, CameraActivity.sb_Blur.getVisibility());
        assertEquals(View.GONE, CameraActivity.sb_Position.getVisibility());
        activity.findViewById(R.id.tv_Range).performClick();
        assertEquals(View.VISIBLE, CameraActivity.sb_Range.getVisibility());
        assertEquals(View.GONE, CameraActivity.sb_Blur.getVisibility());
        activity.findViewById(R.id.tv_Saturation).performClick();
        assertEquals(View.VISIBLE, CameraActivity.sb_Saturation.getVisibility());
        assertEquals(View.GONE, CameraActivity.sb_Range.getVisibility());

        View titles = activity.findViewById(R.id.ll_Seek_Title);
        // The settings button toggles the title row, so a second click brings it back.
        activity.findViewById(R.id.setting).performClick();
        assertEquals(View.GONE, titles.getVisibility());
        activity.findViewById(R.id.setting).performClick();
        assertEquals(View.VISIBLE, titles.getVisibility());

        // A drag down the preview moves the sharp band down from the top, where the slider has it,
        // by twice the drag's share of the height.
        CameraView view = CameraActivity.cameraView;
        TestSupport.send(view, MotionEvent.ACTION_DOWN, 100, 50);
        TestSupport.send(view, MotionEvent.ACTION_MOVE, 100, 100);
        TestSupport.send(view, MotionEvent.ACTION_MOVE, 100, 250);
        assertTrue(view.overlayTouched);
        TestSupport.send(view, MotionEvent.ACTION_UP, 100, 250);
        // The drag covers 200 pixels, so the position moves by 2 × 200 / height from -1. With a
        // height of 800 that gives -0.5, and the slider's (p + 1) × 500 mapping shows it as 250.
        assertEquals(-1 + 400f / view.getHeight(), view.blurPosition, 1e-4);
        assertEquals((view.blurPosition + 1) * 500, CameraActivity.sb_Position.getProgress(), 1);

        // Pinching in moves the position and blur sliders together.
        int dragged = CameraActivity.sb_Position.getProgress();
        // Pinching in lowers the position below the dragged value, and blur ends within one step
        // of it.
        pinch(view, 300, 260, 220);
        int position = CameraActivity.sb_Position.getProgress();
        assertTrue(position < dragged);
        assertEquals(position, CameraActivity.sb_Blur.getProgress(), 1);

        // The blur-only pinch listener takes the same pinch and moves just the blur slider.
        ScaleGestureDetector blurOnly = new ScaleGestureDetector(activity, new BlurPinchListener(activity));
        // Touches now reach only this detector, and whenever it returns true the view's own touch
        // handling is skipped, so the position slider cannot move.
        view.setOnTouchListener((touched, event) -> blurOnly.onTouchEvent(event));
        CameraActivity.sb_Blur.setProgress(900);
        pinch(view, 300, 260, 220);
        // Starting from 900, the same pinch still lands blur on the value the combined pinch gave,
        // so the result follows the pinch and not the slider's earlier value.
        assertEquals(position, CameraActivity.sb_Blur.getProgress(), 1);
        assertEquals(position, CameraActivity.sb_Position.getProgress());

        // A double tap puts a slider back where it started.
        CameraActivity.sb_Saturation.setProgress(900);
        TestSupport.doubleTap(CameraActivity.sb_Saturation);
        // 500 is the saturation slider's starting value.
        assertEquals(500, CameraActivity.sb_Saturation.getProgress());

        activity.finish();
        int shown = ShadowDialog.getShownDialogs().size();
        // The reopened screen shows no new dialog, because the first opening cleared firstguide
        // and nothing resets it between these two openings.
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void photoIsSavedBlurredOutsideTheBandAndOpensTheEditor() {
        CameraActivity activity = open();
        // 500 maps to position 0, putting the sharp band in the middle of the frame.
        CameraActivity.sb_Position.setProgress(500);
        CameraActivity.sb_Blur.setProgress(951);
        // The synthetic frame becomes the preview data that the photo button captures.
        shadowOf(CameraView.camera).invokePreviewCallback(checkerFrame());
        activity.findViewById(R.id.photo).performClick();
        // The flash shows at once, before the idle lets the save finish.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flashView).getVisibility());
        TestSupport.idle();

        File saved = CameraActivity.path;
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saved.getParentFile());
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(640, photo.getWidth());
        // Sharp in the band; outside it each pixel mixes the checker to its mean grey.
        assertTrue(range(photo, 240)[0] < 50 && range(photo, 240)[1] > 200);
        for (int y : new int[]{10, 470}) {
            // Rows 10 and 470 lie near the top and bottom edges, outside the band, where every
            // sampled red stays between 105 and 145.
            assertTrue(range(photo, y)[0] > 105 && range(photo, y)[1] < 145);
        }

        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditingActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor is started for a result with request code 113, and the photo is handed over
        // through Glob.bitmap.
        assertEquals(113, editor.requestCode);
        assertEquals(480, Glob.bitmap.getHeight());
    }

    @Test
    public void pickedPictureIsBlurredRotatedAndSavedBesideIt() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        picked = new File(folder, "IMG_1.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            TestSupport.stripes(60, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Media.class, "media");
        Uri uri = Uri.parse("content://media/external/images/media/42");
        CameraActivity activity = open();
        // Supplies the picked file's bytes whenever the resolver opens this uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));

        activity.findViewById(R.id.open).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Opening the picker releases the camera.
        assertNull(CameraView.camera);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(60, CameraActivity.cameraView.loadedImage.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());
        // With a picture loaded, save and close replace the photo and switch buttons.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_Switch).getVisibility());

        activity.findViewById(R.id.rotate).performClick();
        // A 60 × 40 picture turned a quarter turn becomes 40 wide.
        assertEquals(40, CameraActivity.cameraView.loadedImage.getWidth());

        CameraActivity.sb_Position.setProgress(0);
        CameraActivity.sb_Blur.setProgress(1000);
        activity.findViewById(R.id.save).performClick();
        TestSupport.idle();
        // The output takes the picked file's name plus _blur.jpg in the same folder, and the
        // original is kept.
        File saved = new File(folder, "IMG_1_blur.jpg");
        assertEquals(saved, CameraActivity.path);
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, result.getWidth());
        assertTrue(picked.exists());

        activity.findViewById(R.id.close).performClick();
        // Close drops the picture, brings back the photo button and reopens the camera.
        assertNull(CameraActivity.cameraView.loadedImage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        assertNotNull(CameraView.camera);
    }

    private static Bitmap capture() {
        // A one-element array lets the lambda hand back its result; it stays null if the callback
        // never runs during the idle.
        final Bitmap[] captured = new Bitmap[1];
        CameraActivity.cameraView.capture(bit -> captured[0] = bit);
        TestSupport.idle();
        return captured[0];
    }

    @Test
    public void renderingFollowsBlurSaturationAndTouch() {
        CameraActivity activity = open();
        CameraActivity.cameraView.setBitmap(TestSupport.stripes(60, 40));
        // At full saturation the pixel keeps its stripe colour; at 0 it turns grey, with red and
        // blue within 2 of each other.
        assertEquals(Color.RED, capture().getPixel(30, 30));
        CameraActivity.sb_Saturation.setProgress(0);
        int grey = capture().getPixel(30, 30);
        assertEquals(Color.red(grey), Color.blue(grey), 2);

        CameraActivity.sb_Saturation.setProgress(500);
        CameraActivity.sb_Blur.setProgress(1000);
        Bitmap plain = capture();
        // The position slider is left at its start, with the band at the top: row 0 inside the
        // band is unchanged, while row 39 outside it gains more than 40 green.
        CameraActivity.cameraView.overlayTouched = true;
        Bitmap marked = capture();
        assertEquals(plain.getPixel(30, 0), marked.getPixel(30, 0));
        assertTrue(Color.green(marked.getPixel(30, 39)) > Color.green(plain.getPixel(30, 39)) + 40);

        // The band's upper edge, at -1 + 0.1, is drawn a twentieth of the way down.
        View overlay = activity.findViewById(R.id.overlayView);
        Bitmap edges = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(edges));
        // A position maps to a pixel row as (p + 1) / 2 × height, so -0.9 gives 0.05 of the
        // height, rounded to a whole row.
        assertEquals(Color.WHITE, edges.getPixel(overlay.getWidth() / 2, Math.round(overlay.getHeight() * 0.05f)));
    }

    @Test
    public void cancelledPickLeavesTheCamera() {
        CameraActivity activity = open();
        activity.findViewById(R.id.open).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data leaves the screen in camera mode with nothing loaded.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(CameraActivity.cameraView.loadedImage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void switchOpensTheNextCameraAndRotateTurnsThePreview() {
        CameraActivity activity = open();
        Camera first = CameraView.camera;
        activity.findViewById(R.id.camera_Switch).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotSame(first, CameraView.camera);
        // Switching opens id 1 and releases the previous camera first.
        assertTrue(shadowOf(first).isReleased());

        activity.findViewById(R.id.camera_Rotate).performClick();
        assertEquals(90, CameraView.rotation);
        shadowOf(CameraView.camera).invokePreviewCallback(checkerFrame());
        Bitmap turned = capture();
        // At 90 degrees the 640 × 480 frame comes out 480 wide and 640 tall.
        assertEquals(480, turned.getWidth());
        assertEquals(640, turned.getHeight());
    }
}
