/*
 * Robolectric tests for five editing tools. Each test puts a generated picture in the static
 * EditingActivity.bit, builds the tool, then works its tabs, sliders, strips or touch strokes and
 * checks centre pixels of what is shown. Colour is read in two ways: shownCentre reads the
 * drawable's own bitmap, and drawnCentre draws the view so that view-level filters count. Every
 * test ends through next, which expects the activity to finish with MESSAGE "true" and the result
 * in both EditingActivity.bit and the tool's own Glob field.
 */
package com.dorvefen.portraitcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvefen.portraitcamera.EditActivity.AdjustActivity;
import com.dorvefen.portraitcamera.EditActivity.EffectActivity;
import com.dorvefen.portraitcamera.EditActivity.RotateActivity;
import com.dorvefen.portraitcamera.View.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Its three channels differ (200, 100, 50), so greying, brightness shifts and clipping each
     * show up as a distinct number.
     */
    private static final int PICTURE = Color.rgb(200, 100, 50);

    private static <T extends Activity> T open(Class<T> tool, Bitmap picture) {
        // The picture goes into the shared static field before build and setup, and
        // TestSupport.idle runs after setup, so each test starts from the state left once both are
        // done.
        EditingActivity.bit = picture;
        T activity = Robolectric.buildActivity(tool).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Reads the pixel at integer half width and half height, which is (20, 15) for the 40 by 30
     * pictures.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre colour of the image view as it is drawn, colour filter included. */
    private static int drawnCentre(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw. Drawing the view, not its drawable, includes the ImageView's colour filter.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return centre(bitmap);
    }

    private static int shownCentre(Activity activity, int imageId) {
        // Reads the drawable's bitmap directly, so a colour filter set on the view is not seen. A
        // drawable other than a BitmapDrawable throws ClassCastException.
        return centre(((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap());
    }

    /** Checks that Next handed the picture back as the other tools do and returns it. */
    private static Bitmap next(Activity activity, int nextId) {
        activity.findViewById(nextId).performClick();
        assertTrue(activity.isFinishing());
        // getResultIntent is Robolectric's record of the intent the activity passed to setResult.
        assertEquals("true", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        // Returns the reference held in the static field, so callers can compare it by identity
        // with the matching Glob field.
        return EditingActivity.bit;
    }

    @Test
    public void adjustTabsShowTheirOwnSlider() {
        AdjustActivity adjust = open(AdjustActivity.class, TestSupport.solid(40, 30, PICTURE));
        int[][] tabs = {{R.id.lll_Sat, R.id.ll_Saturation_Panel}, {R.id.lll_Br, R.id.ll_Bright_Panel},
                {R.id.lll_Cont, R.id.ll_Contrast_Panel}, {R.id.lll_Temp, R.id.ll_Temp_Panel},
                {R.id.lll_Glow, R.id.ll_Glow_Panel}, {R.id.lll_Lightness, R.id.ll_Lightness_Panel},
                {R.id.lll_Vibrance, R.id.ll_Vibrance_Panel}, {R.id.lll_RGB, R.id.ll_RGB_Panel}};
        for (int[] tab : tabs) {
            adjust.findViewById(tab[0]).performClick();
            // Each tab click must leave its own panel VISIBLE and the other seven GONE. other ==
            // tab compares array rows by reference, which works because both loops walk the same
            // array.
            for (int[] other : tabs) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE, adjust.findViewById(other[1]).getVisibility());
            }
        }
    }

    @Test
    public void adjustSlidersFilterThePictureAndNextReturnsIt() {
        AdjustActivity adjust = open(AdjustActivity.class, TestSupport.solid(40, 30, PICTURE));
        int image = R.id.adjust_iv_Original_Image;
        ((SeekBar) adjust.findViewById(R.id.satbar)).setProgress(0);
        // Saturation 0 must grey the centre, so red and blue must lie within 2 of each other.
        int grey = shownCentre(adjust, image);
        assertEquals(Color.red(grey), Color.blue(grey), 2);
        ((SeekBar) adjust.findViewById(R.id.brightbar)).setProgress(95);
        // Each expected colour below is PICTURE changed only by the slider just moved, not by the
        // earlier ones. Brightness 95 adds 30 to each channel: 200 to 230, 100 to 130 and 50 to
        // 80.
        assertEquals(Color.rgb(230, 130, 80), shownCentre(adjust, image));
        ((SeekBar) adjust.findViewById(R.id.lightbar)).setProgress(35);
        // Lightness 35 takes 30 off each channel: 200 to 170, 100 to 70 and 50 to 20.
        assertEquals(Color.rgb(170, 70, 20), shownCentre(adjust, image));
        ((SeekBar) adjust.findViewById(R.id.glowbar)).setProgress(100);
        // Glow 100 adds 35 to each channel, so 200 becomes 235.
        assertEquals(Color.rgb(235, 135, 85), shownCentre(adjust, image));
        ((SeekBar) adjust.findViewById(R.id.contbar)).setProgress(10);
        // Contrast 10 matches a factor of 2 about 128: 100 gives 128 + 2 × (100 − 128) = 72, while
        // 200 and 50 clip to 255 and 0.
        assertEquals(Color.rgb(255, 72, 0), shownCentre(adjust, image));
        ((SeekBar) adjust.findViewById(R.id.redbar)).setProgress(0);
        ((SeekBar) adjust.findViewById(R.id.greenbar)).setProgress(50);
        // Red 0 leaves red at 200, while green 50 lifts green from 100 to 200.
        assertEquals(Color.rgb(200, 200, 50), shownCentre(adjust, image));
        ((SeekBar) adjust.findViewById(R.id.bluebar)).setProgress(40);
        // The blue step keeps the red and green results and lifts blue from 50 to 150, so the
        // three RGB sliders combine.
        assertEquals(Color.rgb(200, 200, 150), shownCentre(adjust, image));
        ((SeekBar) adjust.findViewById(R.id.Vibrancebar)).setProgress(200);
        Bitmap vignette = ((BitmapDrawable) ((ImageView) adjust.findViewById(image)).getDrawable()).getBitmap();
        // Vibrance 200 is expected to vignette the picture: the corner's red must be more than 50
        // below the centre's.
        assertTrue(Color.red(vignette.getPixel(0, 0)) < Color.red(centre(vignette)) - 50);

        ((SeekBar) adjust.findViewById(R.id.satbar)).setProgress(10);
        ((SeekBar) adjust.findViewById(R.id.tempbar)).setProgress(0);
        // Temperature 0 with saturation 10 is read through drawnCentre, which counts a colour
        // filter on the view. The expected colour is compared as a packed int within 0x020202.
        int cold = drawnCentre(adjust.findViewById(image));
        assertEquals(Color.rgb(126, 72, 50), cold, 0x020202);

        Bitmap result = next(adjust, R.id.adjust_Next);
        assertSame(Glob.adjustBitmap, result);
        // The returned picture must match the drawn colour, so Next is expected to carry the
        // view's look into the bitmap.
        assertEquals(cold, centre(result));
    }

    @Test
    public void effectStripAppliesAndMarksEachEffect() {
        EffectActivity effect = open(EffectActivity.class, TestSupport.solid(40, 30, PICTURE));
        AdapterView<?> strip = effect.findViewById(R.id.hvEffect);
        Adapter adapter = strip.getAdapter();
        // The strip has nineteen entries, labelled in the order of the array below.
        assertEquals(19, adapter.getCount());
        String[] labels = {"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue",
                "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};
        View image = effect.findViewById(R.id.effact_iv_Original_Image);
        Set<Integer> colours = new HashSet<>();
        for (int position = 0; position < 19; position++) {
            // Builds a fresh item view for each position, checks its label, then clicks it. Each
            // effect must give a different drawn centre, so the set must end with 19 colours.
            View item = adapter.getView(position, null, strip);
            assertEquals(labels[position], ((TextView) item.findViewById(R.id.txt_name)).getText().toString());
            strip.performItemClick(item, position, position);
            colours.add(drawnCentre(image));
        }
        assertEquals(19, colours.size());

        // A click with a null view still reaches the item click listener by position.
        strip.performItemClick(null, 1, 1);
        // The click passed no view, so the custom_main mark on a newly built item 1 has to come
        // from getView itself.
        View marked = adapter.getView(1, null, strip).findViewById(R.id.layLinear);
        assertEquals(effect.getResources().getColor(R.color.custom_main), ((ColorDrawable) marked.getBackground()).getColor());
        int grey = drawnCentre(image);
        // Greyscale is entry 1, so red and green must lie within 2 of each other.
        assertEquals(Color.red(grey), Color.green(grey), 2);
        Bitmap result = next(effect, R.id.effact_Next);
        assertSame(Glob.effectBitmap, result);
        assertEquals(grey, centre(result));
    }

    @Test
    public void rotateFlipsTurnsAndReturnsTheCroppedPicture() {
        Bitmap picture = TestSupport.solid(80, 40, PICTURE);
        picture.setPixel(0, 0, Color.GREEN);
        RotateActivity rotate = open(RotateActivity.class, picture);
        ImageView image = rotate.findViewById(R.id.rotate_iv_Original_Image);
        // Each flip click toggles its axis between 0 and 180 degrees, and a second click restores
        // it.
        rotate.findViewById(R.id.lll_H_Flip).performClick();
        assertEquals(180f, image.getRotationY(), 0);
        rotate.findViewById(R.id.lll_H_Flip).performClick();
        assertEquals(0f, image.getRotationY(), 0);
        rotate.findViewById(R.id.lll_V_Flip).performClick();
        assertEquals(180f, image.getRotationX(), 0);
        rotate.findViewById(R.id.lll_V_Flip).performClick();
        // Rotate opens the panel whose seek bar sets the view rotation in degrees, so progress 90
        // gives 90.
        rotate.findViewById(R.id.lll_Rotate).performClick();
        assertEquals(View.VISIBLE, rotate.findViewById(R.id.rotat_ll_pannel).getVisibility());
        ((SeekBar) rotate.findViewById(R.id.Rotate_seek)).setProgress(90);
        assertEquals(90f, image.getRotation(), 0);

        Bitmap result = next(rotate, R.id.rotate_Next);
        assertSame(Glob.rotateBitmap, result);
        // An 80 by 40 picture turned 90 degrees is 40 wide and 80 high, and 80 > 40 * 3 / 2 = 60.
        // The unturned picture would need 40 > 120, which fails.
        assertTrue(result.getHeight() > result.getWidth() * 3 / 2);
        // The centre keeps the base colour because only the corner pixel differs from it.
        assertEquals(PICTURE, centre(result));
    }

    @Test
    public void overlaysBlendByTheirOwnMode() {
        OverLayActivity overlay = open(OverLayActivity.class, TestSupport.solid(40, 30, PICTURE));
        AdapterView<?> strip = overlay.findViewById(R.id.grid_Overlay);
        // There are 22 overlay entries, and before any click the image shows the picture
        // unchanged.
        assertEquals(22, strip.getAdapter().getCount());
        assertEquals(PICTURE, shownCentre(overlay, R.id.overlay_iv_Original_Image));

        // Entry 9 is a MULTIPLY overlay: each channel becomes base * overlay / 255.
        strip.performItemClick(null, 9, 9);
        assertEquals(PorterDuff.Mode.MULTIPLY, OverLayActivity.mode);
        // Entry 9 is expected to use overlay_3, whose centre pixel gives the factor for each
        // channel.
        int frame = frameCentre(overlay, R.drawable.overlay_3);
        int blended = shownCentre(overlay, R.id.overlay_iv_Original_Image);
        // For example, red 200 with a frame red of 128 expects 200 × 128 / 255 = 100, within 2.
        assertEquals(Color.red(PICTURE) * Color.red(frame) / 255, Color.red(blended), 2);
        assertEquals(Color.blue(PICTURE) * Color.blue(frame) / 255, Color.blue(blended), 2);

        strip.performItemClick(null, 1, 1);
        // Entry 1 switches the static mode to OVERLAY, which must give a colour other than the
        // multiply one.
        assertEquals(PorterDuff.Mode.OVERLAY, OverLayActivity.mode);
        int overlaid = shownCentre(overlay, R.id.overlay_iv_Original_Image);
        assertNotEquals(blended, overlaid);
        Bitmap result = next(overlay, R.id.overlay_Next);
        assertSame(Glob.overlayBitmap, result);
        // Next must return the overlaid picture, not the earlier multiply one.
        assertEquals(overlaid, centre(result));
    }

    private static int frameCentre(Activity activity, int drawable) {
        return centre(BitmapFactory.decodeResource(activity.getResources(), drawable));
    }

    @Test
    public void blurEraserUncoversTheMixedBlurAndBrushPaintsThePictureBackOnTheFittedPicture() {
        Bitmap source = TestSupport.checker(480, 360, 4);
        BlurActivity blur = open(BlurActivity.class, source);
        FrameLayout frame = blur.findViewById(R.id.blur_fl_Main);
        // The drawing layer is taken as the frame's second child, so this cast depends on the
        // child order.
        DrawingView drawer = (DrawingView) frame.getChildAt(1);
        SeekBar size = blur.findViewById(R.id.blur_Size);
        size.setProgress(20);
        // The size slider's progress becomes the drawer's point size unchanged.
        assertEquals(20f, drawer.getPointSize(), 0);

        // The eraser uncovers the blurred layer. The stroke point must read near the mean grey
        // while a far point (20, 20) keeps a checker grey, and Reset brings back the sharp
        // picture.
        blur.findViewById(R.id.blur_Eraser).performClick();
        stroke(frame, 100, 100);
        assertTrue(mixed(drawn(frame), 100, 100));
        assertTrue(sharp(drawn(frame), 20, 20));
        blur.findViewById(R.id.blur_Reset).performClick();
        assertTrue(sharp(drawn(frame), 100, 100));

        // A wide eraser stroke at size 80 goes around (240, 180), then a brush stroke at size 30
        // paints the original back at (215, 180). The pixels there must equal the source exactly,
        // while (265, 180) stays blurred: it is 25 right of the erased centre and 50 from the
        // brush.
        size.setProgress(80);
        stroke(frame, 240, 180);
        blur.findViewById(R.id.blur_Brush).performClick();
        size.setProgress(30);
        stroke(frame, 215, 180);
        Bitmap shown = drawn(frame);
        assertEquals(source.getPixel(215, 180), shown.getPixel(215, 180));
        assertEquals(source.getPixel(216, 181), shown.getPixel(216, 181));
        assertTrue(mixed(shown, 265, 180));

        // Next must return a bitmap at the source's 480 by 360 size, not the view's, with the
        // brushed, erased and untouched areas kept. The point (475, 355) lies outside both
        // strokes.
        Bitmap result = next(blur, R.id.blur_Next);
        assertSame(Glob.blurBitmap, result);
        assertEquals(480, result.getWidth());
        assertEquals(360, result.getHeight());
        assertEquals(source.getPixel(215, 180), result.getPixel(215, 180));
        assertTrue(mixed(result, 265, 180));
        assertTrue(sharp(result, 475, 355));
    }

    /** A short stroke over the picture's point (x, y), touched where the fitted picture shows it. */
    private static void stroke(View frame, int x, int y) {
        // The touch goes to the frame's parent, and the frame is treated as centred in it and
        // scaled about its own centre.
        View space = (View) frame.getParent();
        // For example, with a parent 1000 wide and a frame 480 wide at scale 2, x = 100 gives 500
        // + (100 − 240) × 2 = 220.
        float screenX = space.getWidth() / 2f + (x - frame.getWidth() / 2f) * frame.getScaleX();
        float screenY = space.getHeight() / 2f + (y - frame.getHeight() / 2f) * frame.getScaleY();
        // Down lands 3 screen pixels left of the point, and move and up land 3 pixels right, so
        // the stroke crosses the point.
        TestSupport.send(space, MotionEvent.ACTION_DOWN, screenX - 3, screenY);
        TestSupport.send(space, MotionEvent.ACTION_MOVE, screenX + 3, screenY);
        TestSupport.send(space, MotionEvent.ACTION_UP, screenX + 3, screenY);
    }

    private static Bitmap drawn(View frame) {
        // View.draw paints without the frame's own scale, which its parent applies, so the pixels
        // use the frame's own coordinates, the same as the points passed to stroke.
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        return drawn;
    }

    /** One of the checker's own greys. */
    private static boolean sharp(Bitmap bitmap, int x, int y) {
        // Red is more than 80 away from 125, so below 45 or above 205.
        return Math.abs(Color.red(bitmap.getPixel(x, y)) - 125) > 80;
    }

    /** Close to the checker's mean grey. */
    private static boolean mixed(Bitmap bitmap, int x, int y) {
        // Red lies within 20 of 125, from 106 to 144. This range does not overlap sharp's, so no
        // pixel can be both.
        return Math.abs(Color.red(bitmap.getPixel(x, y)) - 125) < 20;
    }
}
