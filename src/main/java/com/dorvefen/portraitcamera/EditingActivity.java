/*
 * Shows the image left in Glob.bitmap, lets the user open rotate, adjust, effect, blur and overlay
 * screens, and keeps an undo/redo history of their results. Each tool screen is started for a
 * result under a fixed request code. When it returns, onActivityResult shows the static bit and,
 * if the result carries a MESSAGE extra, pushes the matching Glob bitmap onto the undo list and
 * clears the redo list. callundo and callredo move bitmaps between those two static lists and fall
 * back to Glob.bitmap when no edit is left. Adjust, effect and overlay are gated by preference
 * flags set from an ad dialog. Next snapshots the image container, trims its transparent border
 * into Glob.finalBitmap and opens SaveShare.
 */
package com.dorvefen.portraitcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvefen.portraitcamera.EditActivity.AdjustActivity;
import com.dorvefen.portraitcamera.EditActivity.EffectActivity;
import com.dorvefen.portraitcamera.EditActivity.RotateActivity;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.utils.CallAPiClass;
import com.dorvefen.portraitcamera.utils.CustomCommonDialog;
import com.dorvefen.portraitcamera.utils.NetworkUtility;
import com.dorvefen.portraitcamera.utils.PreferenceUtility;
import com.dorvefen.portraitcamera.utils.SaveApiInterstitial;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so every tool button, undo, redo, back and next is routed
 * through the single onClick switch on view id.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView editing_Back, editing_Next;
    private FrameLayout fl_Image_Container;
    private ImageView iv_Original_Image, iv_CompareImage;
    private FloatingActionButton iv_Compare;
    private ImageView iv_Adjust, iv_Effact, iv_Blur, iv_Text, iv_Rotate, iv_Frame, iv_Sticker, iv_OverLay, iv_Brighten, iv_Darken;
    private TextView tt_Adjust, tt_Effact, tt_Blur, tt_Text, tt_rotate, tt_Frame, tt_Sticker, tt_OverLay, tt_Brighten, tt_Darken;
    private ImageView undo, redo;
    /**
     * The bitmap currently shown in iv_Original_Image; set from Glob.bitmap in onCreate and
     * replaced by undo and redo; static, so other classes can read or assign it without a
     * reference to this activity.
     */
    public static Bitmap bit;

    /**
     * Refreshed from bit at the start of every click, so bit must be non-null whenever a listened
     * view is tapped.
     */
    private int bitwidth, bitheight;

    /**
     * Static lists outlive the activity and are shared by every instance; the two demo lists hold
     * the history that undo, redo and the back check use, while undoarraylist receives bit at
     * start and after every tool return.
     */
    public static ArrayList<Bitmap> redoarraylist = new ArrayList<>(),
            undoarraylist = new ArrayList<>(),
            undoarraylistdemo = new ArrayList<>(),
            redoarraylistdemo = new ArrayList<>();

    /**
     * Kept as a field so onDestroy can dismiss a pro-tool dialog still on screen when the activity
     * goes away.
     */
    Dialog openDialog;
    AdView editlayout_google_banner;
    PreferenceUtility preferenceUtility;
    LinearLayout ll_nativeadsdialog;
    NetworkUtility networkUtility;
    boolean fbshow = true;
    Handler handler = new Handler();
    CustomCommonDialog customCommonDialog;
    SaveApiInterstitial saveApiInterstitial;
    CallAPiClass callAPiClass;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
                if (fbshow) {

                }
        }
    };
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        editlayout_google_banner = findViewById(R.id.editlayout_google_banner);

        networkUtility = new NetworkUtility(getApplicationContext());
        preferenceUtility = new PreferenceUtility(getApplicationContext());
        customCommonDialog = new CustomCommonDialog(this);

        // Started before the network check, so the banner is requested even offline and retries
        // later through its failure listener.
        BannerClass bannerClass = new BannerClass();
        bannerClass.execute();
        // The two ad helper tasks are only created online; offline these fields stay null for the
        // life of the activity.
        if (networkUtility.isNetwork()) {
            saveApiInterstitial = (SaveApiInterstitial) new SaveApiInterstitial(EditingActivity.this).execute();
            callAPiClass = (CallAPiClass) new CallAPiClass(EditingActivity.this).execute();
        }

        // Glob.bitmap must already hold the image to edit; a null here makes the first click throw
        // at bit.getHeight.
        bit = Glob.bitmap;

        // The lists are static, so without clearing them history from an earlier editing session
        // would show up in undo, redo and in the back check.
        undoarraylist.clear();
        redoarraylist.clear();

        undoarraylistdemo.clear();
        redoarraylistdemo.clear();
        undoarraylist.add(bit);

        // Bind must run after bit is set, since it puts bit into the main image view.
        Bind();
    }

    /**
     * Looks up every view and registers listeners; resetToolColors is left to the end because it
     * touches all tool icons and labels, which must have been found first.
     */
    private void Bind() {

        editing_Next = findViewById(R.id.editing_Next);
        editing_Next.setOnClickListener(this);

        editing_Back = findViewById(R.id.editing_Back);
        editing_Back.setOnClickListener(this);

        redo = findViewById(R.id.redo);
        redo.setOnClickListener(this);

        undo = findViewById(R.id.undo);
        undo.setOnClickListener(this);

        fl_Image_Container = findViewById(R.id.fl_Image_Container);

//this image is user for finally setImage
        iv_Original_Image = findViewById(R.id.iv_Original_Image);
        iv_Original_Image.setImageBitmap(bit);

//this image is user for Compare Image
        iv_CompareImage = findViewById(R.id.iv_CompareImage1);
        // Reads Glob.bitmap when the screen is bound, so this view keeps the starting image while
        // bit changes with each edit.
        iv_CompareImage.setImageBitmap(Glob.bitmap);

        iv_Compare = findViewById(R.id.iv_Compare);
        // A touch listener is used rather than a click so the comparison lasts only while the
        // finger stays down.
        iv_Compare.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("WrongConstant")
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing swaps in the starting image; releasing or a cancel restores the edited
                // one.
                // Other actions return false and leave whichever view is visible.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_CompareImage.setVisibility(View.VISIBLE);
                        iv_Original_Image.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        iv_CompareImage.setVisibility(View.GONE);
                        iv_Original_Image.setVisibility(View.VISIBLE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

//Text
        tt_Adjust = findViewById(R.id.tt_Adjust);
        tt_rotate = findViewById(R.id.tt_rotate);
        tt_Effact = findViewById(R.id.tt_Effact);
        tt_Blur = findViewById(R.id.tt_Blur);

        iv_Sticker = findViewById(R.id.iv_Sticker);
        iv_Sticker.setOnClickListener(this);
        tt_Sticker = findViewById(R.id.tt_Sticker);

        tt_OverLay = findViewById(R.id.tt_OverLay);

        tt_Text = findViewById(R.id.tt_Text);

//Image Button
        iv_Text = findViewById(R.id.iv_Text);
        iv_Text.setOnClickListener(this);

        iv_OverLay = findViewById(R.id.iv_OverLay);
        iv_OverLay.setOnClickListener(this);

        iv_Blur = findViewById(R.id.iv_Blur);
        iv_Blur.setOnClickListener(this);

        iv_Effact = findViewById(R.id.iv_Effact);
        iv_Effact.setOnClickListener(this);

        iv_Adjust = findViewById(R.id.iv_Adjust);
        iv_Adjust.setOnClickListener(this);

        iv_Rotate = findViewById(R.id.iv_Rotate);
        iv_Rotate.setOnClickListener(this);

        // Leaves every tool icon and label in the unselected white state at start-up.
        resetToolColors();
    }

    @Override
    public void onClick(View v) {

        // Read before the switch on every click, whichever view was tapped.
        bitheight = bit.getHeight();
        bitwidth = bit.getWidth();
        switch (v.getId()) {
            case R.id.editing_Back:
                // With both history lists empty no edit is recorded, so the screen closes at once;
                // otherwise the confirm dialog is toggled, and a dismissed dialog is swapped for a
                // fresh instance for the next press.
                if (undoarraylistdemo.size() == 0 && redoarraylistdemo.size() == 0) {
                    finish();
                } else {
                    if (customCommonDialog.isShowing()) {
                        customCommonDialog.dismiss();
                        customCommonDialog = new CustomCommonDialog(EditingActivity.this);
                    } else
                        customCommonDialog.show();
                }
                break;
            case R.id.editing_Next:
                // The interstitial is only asked for when online; the save image is built and
                // SaveShare opened either way.
                if (networkUtility.isNetwork()) {
                    SaveApiInterstitial saveApiInterstitial = new SaveApiInterstitial(getApplicationContext());
                    saveApiInterstitial.InterstitialAdMethod();
                }

                create_Save_Image();
                break;
            case R.id.iv_Adjust:
                // The stored flag decides between opening the tool directly and showing the ad
                // dialog; the request code 2 is also the value passed to the dialog so its OK
                // button opens the same tool.
                if (preferenceUtility.getAdjustFlag()) {

                    startActivityForResult(new Intent(getApplicationContext(), AdjustActivity.class), 2);
                } else {
                    toolsDialodOpen(2);
                }
                // Reset comes after launching, then this tool alone is highlighted, so exactly one
                // tool shows the accent color.
                resetToolColors();
                iv_Adjust.setColorFilter(getResources().getColor(R.color.custom_main));
                tt_Adjust.setTextColor(getResources().getColor(R.color.custom_main));

                break;
            case R.id.iv_Effact:
                if (preferenceUtility.getEffectFlag()) {

                    startActivityForResult(new Intent(this, EffectActivity.class), 3);
                } else {
                    toolsDialodOpen(3);
                }
                resetToolColors();
                iv_Effact.setColorFilter(getResources().getColor(R.color.custom_main));
                tt_Effact.setTextColor(getResources().getColor(R.color.custom_main));
                break;

            // Blur has no flag gate and always opens directly under request code 4.
            case R.id.iv_Blur:
                resetToolColors();
                iv_Blur.setColorFilter(getResources().getColor(R.color.custom_main));
                tt_Blur.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(this, BlurActivity.class), 4);
                break;

            case R.id.iv_Text:

                break;
            case R.id.iv_OverLay:
                // Overlay uses request code 7 for both the direct launch and the dialog value,
                // matching the value == 7 branch in toolsDialodOpen.
                if (preferenceUtility.getOverLayFlag()) {
                    startActivityForResult(new Intent(this, OverLayActivity.class), 7);
                } else {
                    toolsDialodOpen(7);
                }
                resetToolColors();
                iv_OverLay.setColorFilter(getResources().getColor(R.color.custom_main));
                tt_OverLay.setTextColor(getResources().getColor(R.color.custom_main));

                break;

            case R.id.iv_Sticker:

                break;

            // Rotate opens without a gate under request code 1, which onActivityResult maps to
            // Glob.rotateBitmap.
            case R.id.iv_Rotate:
                resetToolColors();
                iv_Rotate.setColorFilter(getResources().getColor(R.color.custom_main));
                tt_rotate.setTextColor(getResources().getColor(R.color.custom_main));

                startActivityForResult(new Intent(this, RotateActivity.class), 1);
                break;
            case R.id.iv_Frame:
                resetToolColors();

                break;

            case R.id.undo:
                callundo();

                break;
            case R.id.redo:
                callredo();

                break;

            default:
                break;
        }
    }

    /**
     * value must be 2, 3 or 7 to open a tool; any other value still shows the ad when online but
     * sets no flag and starts nothing. Any exception while building the dialog is caught and
     * printed, so the dialog simply does not appear.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void toolsDialodOpen(final int value) {
        try {
            openDialog = new Dialog(this);
            openDialog.setContentView(R.layout.exitdialoge);
            ll_nativeadsdialog = openDialog.findViewById(R.id.ll_nativedialog);
            // Not cancelable, so only the two buttons can close it.
            openDialog.setCancelable(false);
            openDialog.setTitle(getResources().getString(R.string.app_name));

            TextView tt_title = openDialog.findViewById(R.id.txt_title);
            TextView tt_notes = openDialog.findViewById(R.id.txt_notes);

            tt_title.setText("Pro Tool");
            tt_notes.setText("You must have to watch an ad to use this pro tool, after that you can use this tool whole day without ad!");

            final Button btn_no = openDialog.findViewById(R.id.btn_no);
            final Button btn_ok = openDialog.findViewById(R.id.btn_ok);


            btn_no.setTextSize(13);
            btn_ok.setTextSize(13);

            btn_no.setText("Cancel");
            btn_ok.setText("Watch Ad");
            // Down paints the pressed style and up restores it and acts; every other action
            // returns false and is not consumed.
            btn_no.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("WrongConstant")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            btn_no.setBackgroundResource(R.drawable.buttonbg1);
                            btn_no.setTextColor(getResources().getColor(R.color.whitedemo));
                            break;
                        case MotionEvent.ACTION_UP:
                            btn_no.setBackgroundResource(R.drawable.rounded_text_border);
                            btn_no.setTextColor(getResources().getColor(R.color.black));
                            openDialog.dismiss();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });

            btn_ok.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("WrongConstant")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            btn_ok.setBackgroundResource(R.drawable.buttonbg1);
                            btn_ok.setTextColor(getResources().getColor(R.color.whitedemo));
                            break;
                        case MotionEvent.ACTION_UP:
                            btn_ok.setBackgroundResource(R.drawable.rounded_text_border);
                            btn_ok.setTextColor(getResources().getColor(R.color.black));
                            // The flag is stored and the tool opened only when online; offline
                            // only the toast shows, the flag stays false and the dialog still
                            // closes.
                            if (networkUtility.isNetwork()) {
                                CallAPiClass interstitialAdMethod = new CallAPiClass(getApplicationContext());
                                interstitialAdMethod.InterstitialAdMethod();
                                if (value == 2) {
                                    preferenceUtility.setAdjustFlag(true);
                                    startActivityForResult(new Intent(getApplicationContext(), AdjustActivity.class), 2);
                                } else if (value == 3) {
                                    preferenceUtility.setEffectFlag(true);
                                    startActivityForResult(new Intent(getApplicationContext(), EffectActivity.class), 3);
                                } else if (value == 7) {
                                    preferenceUtility.setOverLayFlag(true);
                                    startActivityForResult(new Intent(getApplicationContext(), OverLayActivity.class), 7);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please connect to Internet.", Toast.LENGTH_SHORT).show();
                            }
                            openDialog.dismiss();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
            openDialog.show();
        } catch (Exception exxe) {
            exxe.printStackTrace();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size, so the view must
     * already be laid out; a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap getbitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return CropBitmapTransparency(bitmap);
    }

    /**
     * Finds the bounding box of pixels with nonzero alpha by reading every pixel once, so the cost
     * grows with width times height. The min values start past the far edge and the max values at
     * -1, so any visible pixel pulls them inward. Example: a 4x3 bitmap with visible pixels only
     * at (1,0) and (2,2) gives minX 1, maxX 2, minY 0, maxY 2, and the crop starts at (1,0) with
     * size 2x3.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting right by 24 brings the alpha byte down; the & 255 is needed because the
                // shift keeps the sign of a negative ARGB int.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // No visible pixel leaves maxX at -1 below minX, which is how the fully transparent case
        // is detected.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private void create_Save_Image() {
        /*
         * Captures the edited image container as a bitmap and
         * opens the save/share screen with it.
         * */
        Glob.finalBitmap = getbitmap(fl_Image_Container);
        // Glob.finalBitmap is null here if the container drew nothing visible, and SaveShare is
        // opened regardless.
        startActivity(new Intent(EditingActivity.this, SaveShare.class));
    }

    /**
     * Applies the same alpha bounding-box crop as CropBitmapTransparency, returning null for a
     * fully transparent bitmap.
     */
    Bitmap bitmapsize(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Paints every tool icon and label white so a caller can then accent just one; all the views
     * it touches must be bound before it runs.
     */
    private void resetToolColors() {
        iv_Blur.setColorFilter(getResources().getColor(R.color.white));
        iv_Rotate.setColorFilter(getResources().getColor(R.color.white));

        iv_Adjust.setColorFilter(getResources().getColor(R.color.white));
        iv_Effact.setColorFilter(getResources().getColor(R.color.white));

        iv_OverLay.setColorFilter(getResources().getColor(R.color.white));
        iv_Text.setColorFilter(getResources().getColor(R.color.white));

        tt_Text.setTextColor(getResources().getColor(R.color.white));
        tt_OverLay.setTextColor(getResources().getColor(R.color.white));
        tt_Blur.setTextColor(getResources().getColor(R.color.white));

        tt_Effact.setTextColor(getResources().getColor(R.color.white));
        tt_rotate.setTextColor(getResources().getColor(R.color.white));
        tt_Adjust.setTextColor(getResources().getColor(R.color.white));
        iv_Sticker.setColorFilter(getResources().getColor(R.color.white));
        tt_Sticker.setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 113 ends this screen with RESULT_OK too, passing a finished flow back to
            // whoever started it.
            case 113:
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
                // Every tool code records and shows bit whatever the resultCode is. Only a
                // non-null MESSAGE extra counts as a real edit: redo is cleared, because a new
                // edit invalidates it, and the tool's Glob bitmap is pushed. Example: undo [A, B]
                // and redo [C]; rotate returns with MESSAGE, giving redo [] and undo [A, B, R].
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.rotateBitmap);
                }
                break;
            case 2:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.adjustBitmap);
                }
                break;
            case 3:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.effectBitmap);
                }
                break;
            case 4:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.blurBitmap);
                }
                break;
            case 5:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.stickerBitmap);
                }
                break;
            // Codes 6, 8 and 10 only record and show bit; they never touch the undo or redo
            // history.
            case 6:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 7:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.overlayBitmap);
                }
                break;
            case 8:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 9:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null && data.getStringExtra("MESSAGE") != null) {
                    redoarraylistdemo.clear();
                    undoarraylistdemo.add(Glob.fontBitmap);
                }
                break;
            case 10:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
        }
    }

    /**
     * Moves the top of redo onto undo and shows it. Example: undo [A], redo [B, C]; redo gives bit
     * C, undo [A, C], redo [B]. With redo empty it only toasts, and the check below shows the undo
     * top if there is one.
     */
    private void callredo() {
        if (redoarraylistdemo.size() == 0) {
            Toast.makeText(getApplicationContext(), "No task to redo", Toast.LENGTH_SHORT).show();
        } else {
            bit = redoarraylistdemo.get(redoarraylistdemo.size() - 1);
            undoarraylistdemo.add(bit);
            redoarraylistdemo.remove(redoarraylistdemo.size() - 1);
        }
        // When redo has just run out, bit is the undo top, which after a successful redo is the
        // bitmap just moved there.
        if (redoarraylistdemo.size() == 0 && undoarraylistdemo.size() > 0) {
            bit = undoarraylistdemo.get(undoarraylistdemo.size() - 1);
        }
        iv_Original_Image.setImageBitmap(bit);
    }

    /**
     * Moves the top of undo to redo and then shows the new undo top, or Glob.bitmap once undo is
     * empty. The assignment in the else only carries the removed bitmap into redo and is
     * overwritten below. Example: undo [A, B] gives redo [B] and shows A; again gives redo [B, A]
     * and shows the start image.
     */
    private void callundo() {
        if (undoarraylistdemo.size() == 0) {
            bit = Glob.bitmap;
            Toast.makeText(getApplicationContext(), "No task to undo", Toast.LENGTH_SHORT).show();
        } else {
            bit = undoarraylistdemo.get(undoarraylistdemo.size() - 1);
            redoarraylistdemo.add(bit);
            undoarraylistdemo.remove(undoarraylistdemo.size() - 1);
        }
        if (undoarraylistdemo.size() == 0) {
            bit = Glob.bitmap;
        } else {
            bit = undoarraylistdemo.get(undoarraylistdemo.size() - 1);
        }
        iv_Original_Image.setImageBitmap(bit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the runnable once more on the main-thread handler, three seconds
        // later.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the on-screen back button: close at once with no history, otherwise toggle
        // the confirm dialog.
        if (undoarraylistdemo.size() == 0 && redoarraylistdemo.size() == 0) {
            finish();
        } else {
            if (customCommonDialog.isShowing()) {
                customCommonDialog.dismiss();
                customCommonDialog = new CustomCommonDialog(EditingActivity.this);
            } else
                customCommonDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-open pro-tool dialog before the window goes away, and releases the
        // banner before the superclass teardown.
        if (openDialog != null && openDialog.isShowing()) {
            openDialog.dismiss();
        }
        editlayout_google_banner.destroy();
        super.onDestroy();
    }

    /**
     * A minute after a failure another request is sent unless a load is already running, so
     * retries continue until one succeeds.
     */
    private void showGoogleBannerTop() {
        // A new request is built on every call, and setting the listener each time leaves a single
        // retry chain attached to the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        editlayout_google_banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is asked for again a minute later, not at once, unless a load is
                // in progress by then.
                editlayout_google_banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!editlayout_google_banner.isLoading()) {
                            showGoogleBannerTop();
                        }
                    }
                }, 60000);
            }
        });
        editlayout_google_banner.loadAd(adRequest);
    }

    /**
     * All the work is in onPreExecute, which runs on the calling UI thread when execute is called,
     * so the banner is shown and requested there; doInBackground returns at once.
     */
    private class BannerClass extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            editlayout_google_banner.setVisibility(View.VISIBLE);
            showGoogleBannerTop();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
