/*
 * Blends a chosen overlay picture onto the bitmap held in EditingActivity.bit and hands the
 * composited result back. onCreate keeps that bitmap as the unblended base, and Bind wires the
 * views and fills the overlay strip. Each tap on a strip item decodes that item's frame drawable,
 * sets the static blend mode and renders again through overlayimage. Holding the compare button
 * shows the unblended image until release. Next renders the frame layout to a bitmap and crops it
 * to its non-transparent bounds. It stores the bitmap in EditingActivity.bit and
 * Glob.overlayBitmap, then finishes with result code 7.
 */
package com.dorvefen.portraitcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.View.HorizontalListView;
import com.dorvefen.portraitcamera.View.overlayModel;
import com.dorvefen.portraitcamera.adapter.OverlayAdapter;
import com.dorvefen.portraitcamera.utils.NetworkUtility;

import java.util.ArrayList;

public class OverLayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Unblended base image, set once in onCreate; every render starts again from it, so choosing a
     * second overlay replaces the first rather than stacking on it.
     */
    private Bitmap OverlayBit;
    /**
     * Overlay bitmap for the current choice, decoded again from resources on each item tap.
     */
    private Bitmap bit;
    private FrameLayout overlay_fl_Main;
    private ImageView iv_Overlay;
    private ImageView overlay_iv_Original_Image, overlay_iv_CompareImage;
    private HorizontalListView grid_Overlay;
    private OverlayAdapter overlayAdapter;
    private ArrayList<overlayModel> overlaylist;
    private FloatingActionButton overlay_iv_Compare;
    /**
     * Static because the static overlayimage reads it; it must be assigned before each
     * overlayimage call, as the click handler and Bind do.
     */
    public static PorterDuff.Mode mode;
    private ImageView overlay_Back, overlay_Next;
    AdView overlayout_google_banner;
    NetworkUtility networkUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_lay);
        overlayout_google_banner = findViewById(R.id.overlayout_google_banner);
        networkUtility=new NetworkUtility(getApplicationContext());
        // The banner is only made visible and loaded when NetworkUtility reports a network.
        if(networkUtility.isNetwork()){
            overlayNativeBannerMethod();
        }
        // Must run before Bind, which shows this bitmap and renders the first blend from it.
        OverlayBit = EditingActivity.bit;
        Bind();
    }

    private void overlayNativeBannerMethod() {
        overlayout_google_banner.setVisibility(View.VISIBLE);
        showGoogleBanner();
    }
    private void showGoogleBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        overlayout_google_banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is asked for again a minute later, not at once, unless a load is
                // in progress by then.
                overlayout_google_banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!overlayout_google_banner.isLoading()) {
                            overlayNativeBannerMethod();
                        }
                    }
                }, 60000);
            }
        });
        overlayout_google_banner.loadAd(adRequest);
    }

    private void Bind() {
        overlay_Back = findViewById(R.id.overlay_Back);
        overlay_Back.setOnClickListener(this);
        overlay_Next = findViewById(R.id.overlay_Next);
        overlay_Next.setOnClickListener(this);
        overlay_fl_Main = findViewById(R.id.overlay_fl_Main);
        iv_Overlay = findViewById(R.id.iv_Overlay);
        overlay_iv_Original_Image = findViewById(R.id.overlay_iv_Original_Image);
        overlay_iv_Original_Image.setImageBitmap(OverlayBit);
        overlay_iv_Original_Image.setOnClickListener(this);
        overlay_iv_CompareImage = findViewById(R.id.overlay_iv_CompareImage);
        // At this point EditingActivity.bit is the same bitmap as OverlayBit, so the compare view
        // shows the image without any overlay.
        overlay_iv_CompareImage.setImageBitmap(EditingActivity.bit);
        overlay_iv_Compare = findViewById(R.id.overlay_iv_Compare);
        overlay_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down shows the plain image and up or cancel restores the blended one; other
                // actions are not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        overlay_iv_CompareImage.setVisibility(View.VISIBLE);
                        overlay_iv_Original_Image.setVisibility(View.GONE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        overlay_iv_CompareImage.setVisibility(View.GONE);
                        overlay_iv_Original_Image.setVisibility(View.VISIBLE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        grid_Overlay = findViewById(R.id.grid_Overlay);
        // The list has to exist before the adapter below is built from it.
        overlayArrayList();
        overlayAdapter = new OverlayAdapter(OverLayActivity.this, overlaylist);
        grid_Overlay.setAdapter(overlayAdapter);
        grid_Overlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                overlayAdapter.setSelectedPosition(position);
                overlayAdapter.notifyDataSetChanged();
                // The item's frame() drawable becomes the overlay, and its overlaymode() supplies
                // the blend mode on the next line, which has to be set before overlayimage is
                // called.
                bit = BitmapFactory.decodeResource(getResources(), overlaylist.get(position).frame());
                mode = overlaylist.get(position).overlaymode();
                overlay_iv_Original_Image.setImageBitmap(overlayimage(OverlayBit, bit));
            }
        });
        // Starting state matches list entry 0 (the trans drawable with OVERLAY), so the first
        // render looks like the free choice.
        mode = PorterDuff.Mode.OVERLAY;
        bit = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
        overlay_iv_Original_Image.setImageBitmap(overlayimage(OverlayBit, bit));
    }

    /**
     * Output has bmp1's size and config; bmp2 is stretched to exactly that size with filtering
     * off, ignoring its aspect ratio. Example: a 1080x1440 base with a 500x500 overlay draws the
     * overlay at 1080x1440. The base is drawn plainly first and the overlay on top with the
     * current static mode, so the result depends on mode at call time.
     */
    public static Bitmap overlayimage(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Bitmap bmp3 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), false);
        Canvas canvas = new Canvas(bmOverlay);
        Paint colorfilterpaint = new Paint();
        colorfilterpaint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp3, 0, 0, colorfilterpaint);
        return bmOverlay;
    }
    /**
     * List order fixes the strip positions used by the click handler; entry 0 pairs with the
     * initial state set in Bind, and entries use either OVERLAY or MULTIPLY.
     */
    private void overlayArrayList() {
        overlaylist = new ArrayList<>();
        overlaylist.add(new overlayModel(R.drawable.free, R.drawable.trans, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_10, R.drawable.overlay_10, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_11, R.drawable.overlay_11, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_12, R.drawable.overlay_12, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_13, R.drawable.overlay_13, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_14, R.drawable.overlay_14, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_15, R.drawable.overlay_15, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_1, R.drawable.overlay_1, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_2, R.drawable.overlay_2, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_3, R.drawable.overlay_3, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_4, R.drawable.overlay_4, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_5, R.drawable.overlay_5, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_6, R.drawable.overlay_6, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_8, R.drawable.overlay_8, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_9, R.drawable.overlay_9, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_16, R.drawable.overlay_16, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_17, R.drawable.overlay_17, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_18, R.drawable.overlay_18, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_19, R.drawable.overlay_19, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_20, R.drawable.overlay_20, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_21, R.drawable.overlay_21, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_22, R.drawable.overlay_22, PorterDuff.Mode.MULTIPLY));
    }

    /**
     * Renders whatever the frame layout currently draws, including whichever image child is
     * visible, into an ARGB_8888 bitmap of the view's size. The view must already be laid out,
     * since Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap getbitmap(View view) {
        Bitmap mainbit = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mainbit);
        view.draw(canvas);
        // return the desired rect of bitmap
        return CropBitmapTransparency(mainbit);
    }

    /**
     * Finds the bounding box of all pixels with alpha above zero by scanning each pixel. Min
     * starts past the far edge and max at -1, so the first visible pixel sets both. If no pixel is
     * visible, max stays below min and null is returned. Example: on a 100x100 bitmap whose
     * visible pixels span x 10..89 and y 20..79, the crop starts at (10,20) and is 80x60.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; the mask is needed because >> extends the
                // sign bit for opaque pixels.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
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
            return null;
        // The bounds are inclusive, hence the +1 on width and height.
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overlay_Back:
                finish();
                break;
            case R.id.overlay_Next:
                // Both shared fields get the same bitmap, which is null when the captured view is
                // fully transparent; the caller receives result code 7 with MESSAGE set to "true".
                EditingActivity.bit = getbitmap(overlay_fl_Main);
                Glob.overlayBitmap = EditingActivity.bit;
                Intent intent=new Intent();
                intent.putExtra("MESSAGE","true");
                setResult(7,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down by super.onDestroy.
        overlayout_google_banner.destroy();
        super.onDestroy();
    }
}
