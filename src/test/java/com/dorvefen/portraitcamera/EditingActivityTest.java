/*
 * Robolectric tests that drive the editing screen through its views and check what it shows, what
 * it starts and what it leaves in the shared Glob fields. Each test gets a fresh activity built
 * over a solid red 80 by 60 picture placed in Glob.bitmap. Tool screens never run. A click only
 * records an intent started for a result, and toolReturns answers that intent by putting the
 * result bitmap in EditingActivity.bit and delivering it back. startedClass pops recorded intents
 * in the order they were started, so the pops must follow the clicks.
 */
package com.dorvefen.portraitcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvefen.portraitcamera.EditActivity.AdjustActivity;
import com.dorvefen.portraitcamera.EditActivity.EffectActivity;
import com.dorvefen.portraitcamera.EditActivity.RotateActivity;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.utils.PreferenceUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {
    /**
     * The screen under test, rebuilt before every test by openEditor.
     */
    private EditingActivity editor;

    @Before
    public void openEditor() {
        // This must be set before the activity is built, since the tests later assert that this
        // very object is on screen. The 80 by 60 size gives a 4:3 shape that is checked again on
        // the frame handed to SaveShare.
        Glob.bitmap = TestSupport.solid(80, 60, Color.RED);
        editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        // Runs 600 ms of main-looper time so work posted during creation finishes before any view
        // is read.
        TestSupport.idle();
    }

    private Bitmap shown() {
        // Casts the main image view's drawable to BitmapDrawable, so a ClassCastException here
        // means the view holds some other kind of drawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_Original_Image)).getDrawable()).getBitmap();
    }

    /** Answers the tool that the last click opened, as it answers after Next. */
    private void toolReturns(Bitmap result) {
        // Pops the intent the last click recorded. If no click started a tool, this is null and
        // tool.intent throws below.
        ShadowActivity.IntentForResult tool = shadowOf(editor).getNextStartedActivityForResult();
        // The returned Intent carries only the MESSAGE flag, so the bitmap travels in this static
        // field and must be in place before receiveResult delivers.
        EditingActivity.bit = result;
        // Passes 1 as the result code; the request code comes from the recorded intent, so the
        // editor sees the tool it opened answering.
        shadowOf(editor).receiveResult(tool.intent, 1, new Intent().putExtra("MESSAGE", "true"));
    }

    private String startedClass(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Request codes name the tool the editor expects back: rotate 1, adjust 2, effect 3, blur
        // 4, overlay 7, as the pro-tool test checks.
        assertEquals(requestCode, started.requestCode);
        return started.intent.getComponent().getClassName();
    }

    @Test
    public void showsComparesAndHandsTheFrameToSaveShare() {
        assertSame(Glob.bitmap, shown());
        View original = editor.findViewById(R.id.iv_Original_Image);
        View compare = editor.findViewById(R.id.iv_CompareImage1);
        // Holding the compare button shows the compare view in place of the edited one, and
        // releasing it brings the original view back.
        TestSupport.send(editor.findViewById(R.id.iv_Compare), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, compare.getVisibility());
        assertEquals(View.GONE, original.getVisibility());
        TestSupport.send(editor.findViewById(R.id.iv_Compare), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, original.getVisibility());

        editor.findViewById(R.id.editing_Next).performClick();
        assertEquals(SaveShare.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The centre pixel of the frame handed on must still be the red of the opening picture.
        assertEquals(Color.RED, Glob.finalBitmap.getPixel(Glob.finalBitmap.getWidth() / 2, Glob.finalBitmap.getHeight() / 2));
        // Checks that the frame keeps the 80:60 shape within one row. For a 80 by 60 frame both
        // sides are 4800. One extra row of height adds 80, which equals the width allowed as
        // delta.
        assertEquals(Glob.finalBitmap.getWidth() * 60, Glob.finalBitmap.getHeight() * 80, Glob.finalBitmap.getWidth());
    }

    @Test
    public void backClosesAtOnceWithoutEditsAndAsksWithThem() {
        // One tool result is enough to count as an edit. Without it, back closes at once, as the
        // fresh activity below shows.
        editor.findViewById(R.id.iv_Rotate).performClick();
        toolReturns(TestSupport.solid(60, 80, Color.BLUE));
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unsaved Creation", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // No closes only the dialog and leaves the editor running.
        TestSupport.tap(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        // The toolbar back button asks the same question, and OK finishes the editor.
        editor.findViewById(R.id.editing_Back).performClick();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(editor.isFinishing());

        // A second activity with no tool result finishes on back without showing a dialog.
        EditingActivity fresh = Robolectric.buildActivity(EditingActivity.class).setup().get();
        fresh.findViewById(R.id.editing_Back).performClick();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void proToolsAskForAnAdOnceADay() {
        PreferenceUtility preferences = new PreferenceUtility(RuntimeEnvironment.getApplication());
        // With the adjust flag unset, the click opens a Pro Tool dialog instead of the tool; No
        // starts nothing.
        editor.findViewById(R.id.iv_Adjust).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Pro Tool", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        TestSupport.tap(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        editor.findViewById(R.id.iv_OverLay).performClick();
        // OK sets the overlay flag and starts the overlay tool with request code 7.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(preferences.getOverLayFlag());
        assertEquals(OverLayActivity.class.getName(), startedClass(7));
        // Once the flag is set, the same click starts the tool again with no dialog tapped.
        editor.findViewById(R.id.iv_OverLay).performClick();
        assertEquals(OverLayActivity.class.getName(), startedClass(7));

        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes OK show a toast. The effect flag stays false and
        // nothing is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor.findViewById(R.id.iv_Effact).performClick();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("Please connect to Internet.", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getEffectFlag());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // Setting the flags directly lets adjust and effect start at once. Blur and rotate start
        // here without any dialog being tapped.
        preferences.setAdjustFlag(true);
        editor.findViewById(R.id.iv_Adjust).performClick();
        assertEquals(AdjustActivity.class.getName(), startedClass(2));
        preferences.setEffectFlag(true);
        editor.findViewById(R.id.iv_Effact).performClick();
        assertEquals(EffectActivity.class.getName(), startedClass(3));
        editor.findViewById(R.id.iv_Blur).performClick();
        assertEquals(BlurActivity.class.getName(), startedClass(4));
        editor.findViewById(R.id.iv_Rotate).performClick();
        assertEquals(RotateActivity.class.getName(), startedClass(1));
    }

    @Test
    public void undoAndRedoStepThroughTheResults() {
        Bitmap first = TestSupport.solid(8, 8, Color.GREEN);
        Bitmap second = TestSupport.solid(8, 8, Color.BLUE);
        // Each tool hands its result over in bit and in its own Glob field.
        Glob.rotateBitmap = first;
        editor.findViewById(R.id.iv_Rotate).performClick();
        toolReturns(first);
        Glob.blurBitmap = second;
        editor.findViewById(R.id.iv_Blur).performClick();
        toolReturns(second);
        // The screen shows the latest tool result.
        assertSame(second, shown());

        View undo = editor.findViewById(R.id.undo);
        View redo = editor.findViewById(R.id.redo);
        // The results form a history of three pictures: the original, then first, then second.
        // Undo walks back one step per click.
        undo.performClick();
        assertSame(first, shown());
        undo.performClick();
        assertSame(Glob.bitmap, shown());
        // At the original picture, undo only toasts and leaves the picture as it is.
        undo.performClick();
        assertEquals("No task to undo", ShadowToast.getTextOfLatestToast());
        assertSame(Glob.bitmap, shown());
        redo.performClick();
        assertSame(first, shown());
        redo.performClick();
        assertSame(second, shown());
        // At the newest result, redo toasts in the same way and keeps second on screen.
        redo.performClick();
        assertEquals("No task to redo", ShadowToast.getTextOfLatestToast());
        assertSame(second, shown());
    }
}
