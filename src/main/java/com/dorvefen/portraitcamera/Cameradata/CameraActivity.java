/*
 * Runs the portrait-blur camera screen: it binds the layout, shows either the live preview or a
 * picked picture in cameraView, and turns four sliders into blur position, blur size, range and
 * saturation values on that view. Every slider change, picture load and close goes through
 * applySeekBars(), which pushes the values and also swaps the capture buttons for the edit buttons
 * whenever cameraView.loadedImage is set. Pictures come from the system picker under request code
 * 7 and are decoded in onActivityResult(), which also tries to aim later saves at the picked
 * file's own folder and base name through saveDir and customName. saveBitmap() writes a JPEG and
 * asks the media scanner to index it. Several views and flags are public static, so one copy of
 * each exists for the whole process.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.utils.NetworkUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Also acts as the click listener for the four slider labels and the settings, open, close,
 * rotate, camera-rotate and camera-switch buttons; the photo and save buttons go to a
 * ShutterClickListener instead.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    private Dialog guideDialog;
    private final String TAG = "task";
    /**
     * Static, so the preview view is reachable through the class; Bind() reassigns it on every
     * onCreate.
     */
    public static CameraView cameraView;
    private OverlayView overlayView;
    private MediaActionSound mediaActionsound;

    private LinearLayout ll_Seek_Title, ll_Seek_Panels, seek;
    private TextView tv_Position, tv_Range, tv_Saturation, tv_Blur;
    /**
     * Static as well; applySeekBars() reads all four on every change and scales each progress by
     * 0.001.
     */
    public static SeekBar sb_Position, sb_Blur, sb_Range, sb_Saturation;
    private ImageView open, setting, close, rotate, camera_Rotate, camera_Switch;
    private FrameLayout camera_container;


    /**
     * Public DCIM folder, used as the default save target and restored on close and on every new
     * pick.
     */
    public static File defaultDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    /**
     * Target folder for the next save; onActivityResult() may point it at the picked file's
     * writable parent folder.
     */
    public File saveDir = defaultDir;
    /**
     * Last destination given to saveBitmap(), recorded before the write is tried.
     */
    public static File path;
    /**
     * Base name of the picked file without its extension, or null when no such name applies.
     */
    public static String customName = null;
    public static boolean isFlipped;
    /**
     * When set, the open button asks the picker for a video instead of an image.
     */
    public static boolean videoMode;
    NetworkUtility networkUtility;
    AlphaAnimation overlayAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags go on before setContentView() inflates the layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);
        networkUtility=new NetworkUtility(getApplicationContext());
        // Bind() has to run first, because seekbarVisible() and the lines after it use the views
        // it looks up.
        Bind();
        seekbarVisible();
        ll_Seek_Panels.setVisibility(View.GONE);
        ll_Seek_Title.setBackgroundColor(getResources().getColor(R.color.black));
        // Glob.firstguide is cleared right after showing, so the tip dialog does not come back
        // while that flag stays false.
        if (Glob.firstguide) {
            showGuideDialog();
            Glob.firstguide = false;
        }
    }

    /**
     * Builds the tip dialog from the dailog_guid layout; its OK button only dismisses it.
     */
    private void showGuideDialog() {
        guideDialog = new Dialog(this);
        guideDialog.setContentView(R.layout.dailog_guid);
        ImageView img_Studio = guideDialog.findViewById(R.id.ic_dialogimage);
        TextView txtMessage = guideDialog.findViewById(R.id.txt_dialogmessage);
        String st = "Tap and drag to change the blur position";
        txtMessage.setText(st);
        Button btn_OK = guideDialog.findViewById(R.id.btnOK);
        btn_OK.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }


    @SuppressWarnings("deprecation")
    private void seekbarVisible() {

        sb_Position.setVisibility(View.GONE);
        sb_Blur.setVisibility(View.GONE);
        sb_Range.setVisibility(View.GONE);
        sb_Saturation.setVisibility(View.GONE);


    }

    @SuppressLint("NewApi")
    private void Bind() {
        cameraView = findViewById(R.id.cameraView);
        camera_container = findViewById(R.id.camera_container);
        overlayView = findViewById(R.id.overlayView);
        seek = findViewById(R.id.seek);
        ll_Seek_Panels = findViewById(R.id.ll_Seek_Panels);

        //-------S-E-E-K--B-A-R---V-I-E-W------
        ll_Seek_Title = findViewById(R.id.ll_Seek_Title);
        sb_Position = findViewById(R.id.sb_Position);
        sb_Blur = findViewById(R.id.sb_Blur);
        sb_Range = findViewById(R.id.sb_Range);
        sb_Saturation = findViewById(R.id.sb_Saturation);
        // Progress is set before the listeners are attached in the loop below. Attaching them
        // first would call applySeekBars() while close, rotate and the camera buttons are still
        // unbound.
        sb_Position.setProgress(0);
        sb_Blur.setProgress(0);
        sb_Range.setProgress(100);
        sb_Saturation.setProgress(500);

        // One listener per slider; any progress change, whether from touch or from code,
        // recomputes all four values in applySeekBars() rather than only the one that moved.
        for(SeekBar seekBar : new SeekBar[] {sb_Blur,sb_Position,sb_Range,sb_Saturation}) {

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                    applySeekBars();

                }
            });
        }
        //-------B-I-N-D-S----T-E-X-T-----V-I-E-W-----
        tv_Position = findViewById(R.id.tv_Position);
        tv_Range = findViewById(R.id.tv_Range);
        tv_Saturation = findViewById(R.id.tv_Saturation);
        tv_Blur = findViewById(R.id.tv_Blur);
        tv_Position.setOnClickListener(this);
        tv_Range.setOnClickListener(this);
        tv_Saturation.setOnClickListener(this);
        tv_Blur.setOnClickListener(this);

        //-------------------------G-E-S-T-U-R-E----D-E-T-E-C-T-O-R

        for(SeekBar seekBar : new SeekBar[] {sb_Blur,sb_Position,
                sb_Range,sb_Saturation}) {

            // One-element array, so the touch listener and the double-tap listener built below
            // share a single mutable flag for this slider.
            final boolean[] sbOn = {
                    false
            };

            // DoubleTapResetListener receives the progress read at this moment, after the
            // setProgress() calls above, for example 500 for saturation and 100 for range.
            seekBar.setOnTouchListener(new SliderTouchListener(this, sbOn,
                    new GestureDetector(new DoubleTapResetListener(this, seekBar, seekBar.getProgress(), sbOn))));


        }


        //---------MediaSound-------------------
        mediaActionsound = new MediaActionSound();
        // The shutter sound is loaded once here and released in onDestroy().
        mediaActionsound.load(MediaActionSound.SHUTTER_CLICK);
        // A single listener serves both the photo and save buttons, so both share the same sound
        // and flash view.
        final ShutterClickListener photo = new ShutterClickListener(this, mediaActionsound, findViewById(R.id.flashView));

        findViewById(R.id.photo).setOnClickListener(photo);
        findViewById(R.id.save).setOnClickListener(photo);

        open = findViewById(R.id.open);
        open.setOnClickListener(this);

        setting = findViewById(R.id.setting);
        setting.setOnClickListener(this);

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(this);

        // Touches on the preview feed both a pinch detector and a drag detector, each built around
        // this activity.
        cameraView.setOnTouchListener(new cameraTouch(this, new ScaleGestureDetector(this, new PinchListener(this)), new GestureDetector(this, new PositionDragListener(this))));
        overlayView.setVisibility(View.VISIBLE);

        Picasso.with(this).load(R.drawable.ic_galley).into(open);

        camera_Rotate = findViewById(R.id.camera_Rotate);
        camera_Switch = findViewById(R.id.camera_Switch);

        camera_Rotate.setOnClickListener(this);
        camera_Switch.setOnClickListener(this);
        applySeekBars();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each slider's progress is multiplied by 0.001 and written to a field on cameraView; the
     * button set and render request depend on whether a picture is loaded.
     */
    private void applySeekBars() {

        //-----------S-E-E-K--B-A-R---S-E-T--P-R-O-G-R-E-S-S----------------
        float position = sb_Position.getProgress() * 0.001f;
        cameraView.blurPosition = (position * 2.0f) - 1.0f;
        float blurSize = sb_Blur.getProgress() * 0.001f;
        cameraView.blurSize = blurSize;
        // Range and blur size keep the 0.001 scale as is, so the initial range of 100 gives 0.1
        // and the initial blur of 0 gives 0.
        cameraView.blurRange = sb_Range.getProgress() * 0.001f;
        // Saturation is doubled after scaling, so the initial 500 gives 1.0 and 1000 gives 2.0.
        cameraView.saturation = (sb_Saturation.getProgress() * 0.001f) * 2.0f;
        // Redraws the overlay so it reflects the new values at once.
        overlayView.invalidate();
        //----------C-H-A-N-G-E---------S-A-V-E---D-I-D----------
        if (cameraView.loadedImage != null) {
            close.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.VISIBLE);
            camera_Rotate.setVisibility(View.GONE);
            camera_Switch.setVisibility(View.GONE);
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            rotate.setVisibility(View.GONE);
            camera_Rotate.setVisibility(View.VISIBLE);
            camera_Switch.setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }
        // A redraw with the new values is requested only while a still image is loaded.
        if (cameraView.loadedImage != null) {
            cameraView.requestRender();
        }
    }

    @Override
    protected void onPause() {
        // The camera is stopped before the pause completes, and the pause time is stored under
        // "starttime" in this activity's private preferences.
        cameraView.stopCamera();
        getPreferences(0).edit()
                .putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera restarts only when no picture is shown, so coming back to an edited picture
        // keeps it on screen instead of the live preview.
        if (cameraView.loadedImage == null)
            cameraView.startCamera();
        cameraView.resumeRendering();
    }

    @Override
    protected void onDestroy() {
        mediaActionsound.release();
        super.onDestroy();
    }

    /**
     * Handles touches on the overlay: a press shows it at half alpha and sets overlayTouched; a
     * release fades it from 0.5 to 0 over 500 ms and clears the flag when the fade ends.
     */
    public void onOverlayTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any running fade is detached from its listener before cancelling, so its end
            // callback cannot clear overlayTouched during this new press.
            if (overlayAnim != null) {
                overlayAnim.setAnimationListener(null);
                overlayAnim.cancel();
                overlayAnim = null;
            }
            overlayView.clearAnimation();
            overlayView.setAlpha(0.5f);
            overlayView.setVisibility(View.VISIBLE);
            cameraView.overlayTouched = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The same detach-and-cancel step runs on release so two fades never overlap.
            if (overlayAnim != null) {
                overlayAnim.setAnimationListener(null);
                overlayAnim.cancel();
                overlayAnim = null;
            }
            overlayView.clearAnimation();
            overlayAnim = new AlphaAnimation(0.5f, 0f);
            overlayAnim.setDuration(500);
            overlayAnim.setStartOffset(0);
            overlayAnim
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            overlayView.setVisibility(View.VISIBLE);
                            cameraView.overlayTouched = false;
                            overlayView.setAlpha(0.5f);
                        }
                    });
            overlayView.startAnimation(overlayAnim);
        }
    }

    /**
     * All debug output goes to the "DSLR" log tag at info level.
     */
    void logDebug(String msg) {
        Log.i("DSLR", msg);
    }

    void setPath(File file) {
        Log.i("DSLR", String.valueOf(file));
        path = file;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, replacing any existing file, then broadcasts a
     * media-scanner request for that file. Returns true on success; any exception is printed and
     * the result is false. path is set before the write, so it holds dstFile even when the write
     * fails.
     */
    public boolean saveBitmap(File dstFile, Bitmap bitmap) {


        logDebug(dstFile.toString());
        setPath(dstFile);

        try {
            OutputStream os = new FileOutputStream(dstFile, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();

            Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanner.setData(Uri.fromFile(dstFile));
            sendBroadcast(scanner);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    public void onClick(View view) {
        // A fresh upward slide from 200 px below is built on each click; only the label and
        // settings cases start it.
        Animation seekAnim = new TranslateAnimation(0, 0, 200, 0);

        Matrix matrix;
        switch (view.getId()) {

            // Each label case toggles its own slider: when it is hidden, the panel opens showing
            // only that slider, slides in over 40 ms and the label turns highlighted; otherwise
            // the slider is hidden. resetLabelColors() runs first, so at most one label stays
            // highlighted.
            case R.id.tv_Position:
                resetLabelColors();
                if (sb_Position.getVisibility() == View.GONE) {
                    sb_Position.setVisibility(View.VISIBLE);
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Blur.setVisibility(View.GONE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    seekAnim.setDuration(40);
                    seekAnim.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(seekAnim);
                    tv_Position.setTextColor(getResources().getColor(R.color.custom_main));
                } else {
                    ll_Seek_Panels.setVisibility(View.GONE);
                    sb_Position.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Range:
                resetLabelColors();
                if (sb_Range.getVisibility() == View.GONE) {
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Range.setVisibility(View.VISIBLE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    seekAnim.setDuration(40);
                    seekAnim.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(seekAnim);
                    tv_Range.setTextColor(getResources().getColor(R.color.custom_main));
                } else {
                    sb_Range.setVisibility(View.GONE);
                    ll_Seek_Panels.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Saturation:
                resetLabelColors();
                if (sb_Saturation.getVisibility() == View.GONE) {
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Saturation.setVisibility(View.VISIBLE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.GONE);
                    tv_Saturation.setTextColor(getResources().getColor(R.color.custom_main));
                    seekAnim.setDuration(40);
                    seekAnim.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(seekAnim);
                } else {
                    sb_Saturation.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Blur:
                resetLabelColors();
                if (sb_Blur.getVisibility() == View.GONE) {
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.VISIBLE);
                    tv_Blur.setTextColor(getResources().getColor(R.color.custom_main));
                    seekAnim.setDuration(40);
                    seekAnim.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(seekAnim);
                } else {
                    sb_Blur.setVisibility(View.GONE);
                }
                break;
            // Settings toggles the whole slider area: closing hides the panel, the title row and
            // all sliders, while opening resets the label colours and slides the title row in over
            // 500 ms.
            case R.id.setting:
                if (ll_Seek_Title.getVisibility() == View.VISIBLE) {
                    seek.setVisibility(View.GONE);
                    ll_Seek_Panels.setVisibility(View.GONE);
                    ll_Seek_Title.setVisibility(View.GONE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.GONE);
                } else {
                    resetLabelColors();
                    seek.setVisibility(View.VISIBLE);
                    ll_Seek_Title.setVisibility(View.VISIBLE);
                    seekAnim.setDuration(500);
                    seekAnim.setFillAfter(true);
                    ll_Seek_Title.startAnimation(seekAnim);
                }
                break;

            // Both rotate buttons share rotatePicture(); applySeekBars() shows only one of them
            // depending on whether an image is loaded.
            case R.id.rotate:
                rotatePicture();
                break;
            case R.id.camera_Rotate:
                rotatePicture();
                break;
            case R.id.close:
                // Clears the loaded image and resets the save target to DCIM with no custom name.
                // applySeekBars() then restores the capture buttons before the preview restarts.
                cameraView.setBitmap(null);
                saveDir = defaultDir;
                customName = null;
                applySeekBars();
                cameraView.startCamera();
                break;
            // Flips Glob.cameraRotated, advances the static cameraIndex, then stops and starts the
            // camera after the index has changed.
            case R.id.camera_Switch:
                if (Glob.cameraRotated) {
                    Glob.cameraRotated = false;
                } else {
                    Glob.cameraRotated = true;
                }
                CameraView.cameraIndex++;
                cameraView.stopCamera();
                cameraView.startCamera();

                if (isFlipped) {
                    isFlipped = false;
                    return;
                }
                isFlipped = true;
                if (cameraView.loadedImage != null && cameraView.imageBitmap != null) {
                    matrix = new Matrix();
                    matrix.postRotate(0.0f);
                    cameraView.setBitmap(Bitmap.createBitmap(cameraView.imageBitmap, 0, 0, cameraView.imageBitmap.getWidth(), cameraView.imageBitmap.getHeight(), matrix, false));
                    return;
                }
                CameraView.rotation += 0;
                return;

            // Hides the sliders and stops the camera before launching the system picker under
            // request code 7; the picked item comes back through onActivityResult().
            case R.id.open:
                resetLabelColors();
                sb_Position.setVisibility(View.GONE);
                sb_Range.setVisibility(View.GONE);
                sb_Saturation.setVisibility(View.GONE);
                sb_Blur.setVisibility(View.GONE);
                cameraView.stopCamera();
                // Video mode returns here, before the slider title row is shown.
                if (videoMode) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, 7);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 7);
                seek.setVisibility(View.VISIBLE);
                ll_Seek_Title.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four labels back to white before one is highlighted again.
     */
    private void resetLabelColors() {
        tv_Position.setTextColor(getResources().getColor(R.color.white));
        tv_Range.setTextColor(getResources().getColor(R.color.white));
        tv_Saturation.setTextColor(getResources().getColor(R.color.white));
        tv_Blur.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * With a loaded image, replaces it with a copy turned 90 degrees clockwise, so a 1200x800
     * picture becomes 800x1200. With no image, it adds 90 to the static preview rotation instead.
     */
    private void rotatePicture() {
        Matrix matrix;
        if (cameraView.loadedImage != null && cameraView.imageBitmap != null) {
            matrix = new Matrix();
            matrix.postRotate(90.0f);
            cameraView.setBitmap(Bitmap.createBitmap(cameraView.imageBitmap, 0, 0, cameraView.imageBitmap.getWidth(), cameraView.imageBitmap.getHeight(), matrix, false));
            return;
        }
        CameraView.rotation += 90;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 113 ends this activity with RESULT_OK.
        if (requestCode == 113) {
            setResult(RESULT_OK);
            finish();
        }
        if (videoMode && requestCode == 7 && resultCode == RESULT_OK) {
            try {
                cameraView.loadVideo(data.getData());
                applySeekBars();
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A cancelled pick skips straight to the applySeekBars() at the end.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                // The image is read through the content resolver, so it loads even when no file
                // path can be found for it later.
                Uri selectedImage = Uri.parse(data.getDataString());
                InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                Bitmap picBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                cameraView.setBitmap(picBitmap);
                // The save target goes back to DCIM with no custom name before the path lookup
                // below tries to find a better one.
                saveDir = defaultDir;
                customName = null;
                // Nested try: if the path lookup fails, the picture stays loaded and the defaults
                // set above stay in force.
                try {
                    logDebug(data.toString());
                    selectedImage = data.getData();
                    logDebug(selectedImage.toString());
                    File selectedFile = new File(getPathFromUri(selectedImage));
                    logDebug(selectedFile.toString());
                    File saveDirCandidate = selectedFile.getParentFile();
                    logDebug(saveDirCandidate.toString());
                    // Only an existing file whose folder is a writable directory changes the save
                    // target, so later saves can land beside the original.
                    if (selectedFile.exists() &&
                            saveDirCandidate.isDirectory()
                            && saveDirCandidate.canWrite()) {
                        saveDir = saveDirCandidate;
                        String name = selectedFile.getName();
                        int pos = name.lastIndexOf(".");
                        // Strips the last extension: "beach.jpg" gives "beach" and "photo.old.jpg"
                        // gives "photo.old", while ".nomedia" (dot at index 0) and "notes" (no
                        // dot) stay whole.
                        customName = pos > 0 ? name.substring(0, pos) : name;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (FileNotFoundException fne) {
                fne.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        applySeekBars();
    }

    /**
     * Resolves a content URI to a file path in two steps. First it reads column 0 of the first row
     * and keeps the text after the last colon as the id, so "image:42" gives "42" and text with no
     * colon is kept whole. Then it looks that id up in the external images table and returns its
     * DATA column, or null when no row has that id.
     */
    public String getPathFromUri(Uri imageContentUri) {

        Cursor c = getContentResolver().query(imageContentUri, null, null, null, null);
        c.moveToFirst();
        String id = c.getString(0);
        id = id.substring(id.lastIndexOf(":") + 1);
        c.close();
        // The id is passed as a bound selection argument rather than joined into the selection
        // text.
        String selection = MediaStore.Images.Media._ID + " = ? ";
        String[] selectionArgs = {
                id
        };
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        String filePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        cursor.close();
        return filePath;
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
