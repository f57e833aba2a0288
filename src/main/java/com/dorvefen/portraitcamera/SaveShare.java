/*
 * Shows the finished edit, saves it as a JPEG and offers sharing to other apps, with a banner and
 * an interstitial ad when a network is present. On creation it draws a text watermark onto a copy
 * of the shared Glob.finalBitmap, then opens a dialog that can only be closed by its buttons:
 * Cancel replaces Glob.finalBitmap with the watermarked copy before saving, while Watch Ad, only
 * when online, starts an interstitial and saves Glob.finalBitmap as it stands. Saving records the
 * file path in Glob.shareuri, which every share button reads, so shares send the last saved file.
 * Leaving opens either the creation list or the main screen in a fresh task.
 */
package com.dorvefen.portraitcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.utils.NetworkUtility;
import com.dorvefen.portraitcamera.utils.WatermarkApiInterstitial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveShare extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "task";
    /**
     * The five share targets, each routed through onClick by its view id.
     */
    private ImageView iv_whatsapp,iv_hike,iv_instagram,iv_facebook,iv_Share_More;
    LinearLayout ll_nativeadsdialog;
    Dialog openDialog;
    private ImageView cration;
    NetworkUtility networkUtility;
    ImageView finalimg;
    WatermarkApiInterstitial watermarkApiInterstitial;

    AdView saveshare_google_banner;

    Button btn_no,btn_ok;
    /**
     * Stays null until imageWaterMethod fills it in onCreate.
     */
    Bitmap imagewatermark = null;

    private ArrayList<String> listIcon = new ArrayList<>();
    private ArrayList<String> listName = new ArrayList<>();
    private ArrayList<String> listUrl = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_share);

        networkUtility = new NetworkUtility(getApplicationContext());

        saveshare_google_banner = findViewById(R.id.saveshare_google_banner);
        if(networkUtility.isNetwork()){

            // Started only when online; the instance kept here is the running background task.
            watermarkApiInterstitial = (WatermarkApiInterstitial) new WatermarkApiInterstitial(this).execute();

            saveShareNativeBannerMethod();

        }

        // Must run before imagePreviewDialog, because Cancel hands over imagewatermark.
        // Glob.finalBitmap must be non-null on entry.
        imageWaterMethod();

        imagePreviewDialog();

        listIcon.clear();
        listName.clear();
        listUrl.clear();

        bindview();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void imagePreviewDialog() {

        try {
            openDialog = new Dialog(SaveShare.this);
            openDialog.setContentView(R.layout.exitdialoge);
            ll_nativeadsdialog = openDialog.findViewById(R.id.ll_nativedialog);

            // With cancel disabled, the back key cannot close the dialog, so the user must pick a
            // button, and both buttons save before dismissing.
            openDialog.setCancelable(false);
            openDialog.setTitle(getResources().getString(R.string.app_name));

            TextView txt_title = openDialog.findViewById(R.id.txt_title);
            TextView txt_notes = openDialog.findViewById(R.id.txt_notes);
            txt_title.setText("Remove Watermark");
            txt_notes.setText("Do you want to watch ad to remove the watermark?");

            btn_no = openDialog.findViewById(R.id.btn_no);
            btn_ok = openDialog.findViewById(R.id.btn_ok);

            btn_no.setTextSize(13);
            btn_ok.setTextSize(13);
            btn_no.setText("Cancel");
            btn_ok.setText("Watch Ad");

            btn_no.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // DOWN must return true or the button would not receive the matching UP; all
                    // other actions return false and are left to the view.
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            btn_no.setBackgroundResource(R.drawable.buttonbg1);
                            btn_no.setTextColor(getResources().getColor(R.color.whitedemo));

                            break;

                        case MotionEvent.ACTION_UP:

                            btn_no.setBackgroundResource(R.drawable.rounded_text_border);
                            btn_no.setTextColor(getResources().getColor(R.color.black));

                            // From here on Glob.finalBitmap is the watermarked copy, both for this
                            // save and for any later reader of Glob.
                            Glob.finalBitmap = imagewatermark;
                            saveImage(Glob.finalBitmap);

                            // finalimg is set in bindview, which runs in onCreate right after the
                            // dialog is shown, so it exists by the time a tap arrives.
                            finalimg.setImageBitmap(Glob.finalBitmap);

                            openDialog.dismiss();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });

            btn_ok.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            btn_ok.setBackgroundResource(R.drawable.buttonbg1);
                            btn_ok.setTextColor(getResources().getColor(R.color.whitedemo));
                            break;

                        case MotionEvent.ACTION_UP:
                            btn_ok.setBackgroundResource(R.drawable.rounded_text_border);
                            btn_ok.setTextColor(getResources().getColor(R.color.black));

                            // Offline, only a toast is shown and the dialog stays open, so the
                            // user can retry or choose Cancel.
                            if (networkUtility.isNetwork()) {

                                // A fresh instance using the application context shows the
                                // interstitial; saving follows on the same tap, and nothing here
                                // waits for the ad to close.
                                new WatermarkApiInterstitial(getApplicationContext()).InterstitialAdMethod();

                                saveImage(Glob.finalBitmap);

                                finalimg.setImageBitmap(Glob.finalBitmap);

                                openDialog.dismiss();
                            }else {
                                Toast.makeText(getApplicationContext(),"Please connect to Internet.", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });

            openDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Also re-entered from the failure retry in showGoogleBanner, which makes the banner visible
     * again before each new request.
     */
    private void saveShareNativeBannerMethod() {
        saveshare_google_banner.setVisibility(View.VISIBLE);
        showGoogleBanner();
    }

    private void showGoogleBanner() {

        // A new request is built on every call, including each retry.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each failure starts a new request a minute later when none is loading, with no limit
        // on attempts.
        saveshare_google_banner.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is asked for again a minute later, not at once, unless a load is
                // in progress by then.
                saveshare_google_banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!saveshare_google_banner.isLoading()) {
                            saveShareNativeBannerMethod();
                        }
                    }
                }, 60000);
            }
        });
        saveshare_google_banner.loadAd(adRequest);
    }

    /**
     * Looks up the preview and the buttons and sends every button's clicks to onClick; the
     * creation button keeps repeating its zoom animation.
     */
    private void bindview() {

        finalimg = findViewById(R.id.finalimg);

        cration = findViewById(R.id.cration);
        Animation animZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoominout);
        cration.startAnimation(animZoomIn);
        cration.setOnClickListener(this);

        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        iv_hike = findViewById(R.id.iv_Hike);
        iv_hike.setOnClickListener(this);

        iv_instagram = findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(this);

        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_Share_More = findViewById(R.id.iv_Share_More);
        iv_Share_More.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cration:
                // The two flags start the creation list in a new task with the old stack cleared,
                // and finish closes this screen as well.
                Intent b = new Intent(SaveShare.this, MyCreation.class);
                b.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(b);
                finish();

                break;

            case R.id.iv_whatsapp:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                // The install check runs first, and setPackage then limits the chooser to that one
                // app; an exception from startActivity shows the same toast as a missing install.
                boolean isWhatsappInstalled = isPackageExisted("com.whatsapp");
                if (isWhatsappInstalled) {
                    try {
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(sendIntent, "Share Photo!"));
                    } catch (Exception e) {
                        Toast.makeText(SaveShare.this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SaveShare.this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Hike:
                Intent sendIntent_hike = new Intent(Intent.ACTION_SEND);
                sendIntent_hike.setType("image/*");
                sendIntent_hike.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                sendIntent_hike.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                boolean ishikeInstalled = isPackageExisted("com.bsb.hike");
                if (ishikeInstalled) {
                    try {
                        sendIntent_hike.setPackage("com.bsb.hike");
                        startActivity(Intent.createChooser(sendIntent_hike, "Share Photo!"));
                    } catch (Exception e) {
                        Toast.makeText(SaveShare.this, "Hike is not installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SaveShare.this, "Hike is not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_instagram:
                Intent sendIntent_instagram = new Intent(Intent.ACTION_SEND);
                sendIntent_instagram.setType("image/*");
                sendIntent_instagram.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                sendIntent_instagram.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                boolean isinstagramInstalled = isPackageExisted("com.instagram.android");
                if (isinstagramInstalled) {
                    try {
                        sendIntent_instagram.setPackage("com.instagram.android");
                        startActivity(Intent.createChooser(sendIntent_instagram, "Share Photo!"));
                    } catch (Exception e) {
                        Toast.makeText(SaveShare.this, "Instagram is not installed" + e, Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SaveShare.this, "Instagram is not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_facebook:
                Intent sendIntent_facebook = new Intent(Intent.ACTION_SEND);
                sendIntent_facebook.setType("image/*");
                sendIntent_facebook.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                sendIntent_facebook.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                boolean isfacebookInstalled = isPackageExisted("com.facebook.katana");
                if (isfacebookInstalled) {
                    try {
                        sendIntent_facebook.setPackage("com.facebook.katana");
                        startActivity(Intent.createChooser(sendIntent_facebook, "Share Photo!"));
                    } catch (Exception e) {
                        Toast.makeText(SaveShare.this, "Facebook is not installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SaveShare.this, "Facebook is not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_Share_More:

                // No package is set, so the chooser lists every app that accepts the image; unlike
                // the other cases, no exception is caught here.
                Intent extraIntents = new Intent(Intent.ACTION_SEND);
                extraIntents.setType("image/*");
                extraIntents.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Create By : " + Glob.app_link);
                extraIntents.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                startActivity(Intent.createChooser(extraIntents, "Share Image using"));
                break;
        }

    }
    /**
     * Scans every installed application, requested with flags 0, and returns true on the first
     * exact package-name match, or false when none matches.
     */
    public boolean isPackageExisted(String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: it opens the main screen in a cleared task
        // and finishes this one.
        Intent i = new Intent(SaveShare.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

        finish();
    }
    /**
     * The label "Created By" goes 80 px above the bottom edge; with a height of 1000 it is drawn
     * at (20, 920).
     */
    private void imageWaterMethod() {
        Point p = new Point();
        p.set(20,Glob.finalBitmap.getHeight() - 80);
        imagewatermark = waterMark(Glob.finalBitmap, "Example Labs", p, getResources().getColor(R.color.whitedemo), 0, 25, false);
    }

    /**
     * Copies src into a new bitmap of the same size and config, then draws three 25 px lines with
     * a black shadow, bottom to top: the watermark text at height minus 20, the app tagline at
     * height minus 50, and the label at location. Their heights come from Glob.finalBitmap, which
     * is the same bitmap as src when imageWaterMethod calls this; for a height of 1000 the
     * baselines are 980, 950 and 920.
     */
    public Bitmap waterMark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap mbitmap = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(mbitmap);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setShadowLayer(0.1f, 1.0f, 1.0f, Color.BLACK);
        paint.setUnderlineText(underline);
        canvas.drawText(watermark, 20, Glob.finalBitmap.getHeight() - 20, paint);
        canvas.drawText("Blur Camera - Live Editor", 20, Glob.finalBitmap.getHeight() - 50, paint);
        canvas.drawText("Created By", location.x, location.y, paint);
        return mbitmap;
    }
    /**
     * Writes the bitmap as JPEG at quality 100 into Glob.Edit_Folder_name under external storage,
     * named by the current time to the second, so two saves within the same second share a name
     * and the second overwrites the first.
     */
    private void saveImage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File myDir = Environment.getExternalStorageDirectory();

        File fileid = new File(myDir.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        // mkdirs reports false when the folder already exists, and its result is not checked, so
        // an existing folder is reused.
        fileid.mkdirs();

        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + ".jpeg";
        File newFile = new File(fileid, fname);

        // Glob.shareuri is set before the write, so it holds this path even when the write fails
        // and the toast appears.
        Glob.shareuri = myDir.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;

        try (OutputStream out = new FileOutputStream(newFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media-scan broadcast lets gallery apps list the new file without a rescan.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(newFile)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (openDialog != null && openDialog.isShowing()) {
            openDialog.dismiss();
        }
        // Releases the banner's resources.
        saveshare_google_banner.destroy();
        super.onDestroy();
    }
}
