/*
 * Backs a list of saved image files, given as path strings, with per-row actions: edit, share, set
 * as wallpaper, delete and full-screen view. getView loads the thumbnail with Glide and creates
 * every click listener again, so each one captures the row's current position. Edit and
 * full-screen view pass state to other code through the static fields Glob.bitmap and
 * MyCreation.pos. Delete changes the same list object the caller passed in, then calls
 * notifyDataSetChanged, which binds the rows again with shifted positions. Wallpaper and delete
 * both confirm through a Dialog built from the exitdialoge layout.
 */
package com.dorvefen.portraitcamera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvefen.portraitcamera.EditingActivity;
import com.dorvefen.portraitcamera.MyCreation;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.Glob;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Galleryadapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so removals made on delete also change
     * the caller's list.
     */
    ArrayList<String> imagegallary = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Activity activity;
SparseBooleanArray mSparseBooleanArray;
  LinearLayout ll_nativeadsdialog;
    /**
     * imagegallary must be non-null, because its size is read here.
     */
    public Galleryadapter(Activity a, ArrayList<String> imagegallary) {
        this.activity = a;
        this.imagegallary = imagegallary;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());

    }

    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself as a boxed Integer, not the path; to get the path, index
        // imagegallary.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On a freshly inflated row the child views are cached in the tag, and a recycled row
        // reads them back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_gallary, parent, false);
            holder = new ViewHolder();
            holder.txt_empty = convertView.findViewById(R.id.txt_empty);
            holder.imgIcon = convertView.findViewById(R.id.imgIcon);
            holder.imgDelete = convertView.findViewById(R.id.imgDelete);
            holder.imgShare = convertView.findViewById(R.id.imgShare);
            holder.imgSetAs = convertView.findViewById(R.id.imgSetAs);
            holder.imgEdit = convertView.findViewById(R.id.imgEdit);
            holder.ll_creation = convertView.findViewById(R.id.ll_creation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, replacing those of the row's previous position. Without
        // this, a recycled row would act on the file it showed before.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is decoded at full size into the shared static Glob.bitmap before
                // EditingActivity starts, so that field carries the image to the next screen.
                Glob.bitmap = BitmapFactory.decodeFile(imagegallary.get(position));
                activity.startActivity(new Intent(activity, EditingActivity.class));
            }
        });
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the app name and link from Glob, joined by " Created By : ".
                shareImage(Glob.app_name + " Created By : " + Glob.app_link, imagegallary.get(position));
            }
        });
        holder.imgSetAs.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                try {

                     final Dialog openDialog = new Dialog(activity);
                    // Wallpaper and delete confirmations both use the exitdialoge layout; only the
                    // title and note texts differ.
                    openDialog.setContentView(R.layout.exitdialoge);
                    ll_nativeadsdialog = openDialog.findViewById(R.id.ll_nativedialog);
                    // Set dialog title
                    openDialog.setCancelable(false);
                    openDialog.setTitle(activity.getResources().getString(R.string.app_name));

                    TextView txt_title = openDialog.findViewById(R.id.txt_title);
                    TextView txt_notes = openDialog.findViewById(R.id.txt_notes);
                    txt_title.setText("Set As Wallpaper");
                    txt_notes.setText("Do you want to set this creation as your home screen wallpaper?");

                    // The dialog was made non-cancelable above, so back and outside touches do
                    // nothing and these two buttons are the only way to close it.
                    final Button btn_no = openDialog.findViewById(R.id.btn_no);
                    final Button btn_ok = openDialog.findViewById(R.id.btn_ok);
                    // Buttons act on raw touch events. ACTION_DOWN shows the pressed background
                    // and white text, and ACTION_UP restores the normal look and performs the
                    // action. Any other action returns false, so that event is not consumed.
                    btn_no.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn_no.setBackgroundResource(R.drawable.buttonbg1);
                                    btn_no.setTextColor(activity.getResources().getColor(R.color.whitedemo));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn_no.setBackgroundResource(R.drawable.rounded_text_border);
                                    btn_no.setTextColor(activity.getResources().getColor(R.color.black));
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
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn_ok.setBackgroundResource(R.drawable.buttonbg1);
                                    btn_ok.setTextColor(activity.getResources().getColor(R.color.whitedemo));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn_ok.setBackgroundResource(R.drawable.rounded_text_border);
                                    btn_ok.setTextColor(activity.getResources().getColor(R.color.black));
                                    // Runs on the UI thread before dismiss, so the full decode and
                                    // the wallpaper write finish before the dialog closes.
                                    setWallpaper("ExampleStudio", imagegallary.get(position));
                                    openDialog.dismiss();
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
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {


                try {
                    final Dialog openDialog = new Dialog(activity);
                    openDialog.setContentView(R.layout.exitdialoge);
                    ll_nativeadsdialog = openDialog.findViewById(R.id.ll_nativedialog);
                    // Set dialog title
                    openDialog.setCancelable(false);
                    openDialog.setTitle(activity.getResources().getString(R.string.app_name));

                    TextView txt_title = openDialog.findViewById(R.id.txt_title);
                    TextView txt_notes = openDialog.findViewById(R.id.txt_notes);
                    txt_title.setText("Delete Creation");
                    txt_notes.setText("Are you sure to delete the creation?");

                    final Button btn_no = openDialog.findViewById(R.id.btn_no);
                    final Button btn_ok = openDialog.findViewById(R.id.btn_ok);
                    btn_no.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn_no.setBackgroundResource(R.drawable.buttonbg1);
                                    btn_no.setTextColor(activity.getResources().getColor(R.color.whitedemo));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn_no.setBackgroundResource(R.drawable.rounded_text_border);
                                    btn_no.setTextColor(activity.getResources().getColor(R.color.black));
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
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn_ok.setBackgroundResource(R.drawable.buttonbg1);
                                    btn_ok.setTextColor(activity.getResources().getColor(R.color.whitedemo));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn_ok.setBackgroundResource(R.drawable.rounded_text_border);
                                    btn_ok.setTextColor(activity.getResources().getColor(R.color.black));
                                    // The file is deleted from disk only if it exists, but the
                                    // list entry is removed either way. Later paths shift down:
                                    // deleting position 1 of [a, b, c] leaves [a, c], and
                                    // notifyDataSetChanged binds again so that c's row now holds
                                    // position 1.
                                    File file = new File(imagegallary.get(position));
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    imagegallary.remove(position);
                                    notifyDataSetChanged();
                                    // After the last image is deleted the list stays empty, and a
                                    // toast reports it.
                                    if (imagegallary.size() == 0) {
                                        Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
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


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The tapped position is stored in the static MyCreation.pos and is left there
                // after the dialog closes.
                MyCreation.pos = position;


                // A translucent dialog sized to the display's full pixel width and height (factor
                // 1.0) serves as a full-screen viewer, and touching outside it closes it.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                DisplayMetrics dm=new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                double height=dm.heightPixels;
                double width=dm.widthPixels;
                dialog. requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_screen_view);
                dialog.getWindow().setLayout((int)(width * (1.0)),(int)(height * (1.0)));
                dialog.setCanceledOnTouchOutside(true);

                ImageView image = dialog.findViewById(R.id.iv_image);
                // The stored path string is parsed as a Uri and shown through setImageURI.
                image.setImageURI(Uri.parse(imagegallary.get(position)));

                dialog.show();
            }
        });
        // Glide loads the thumbnail asynchronously, center-cropped with a cross-fade. Because the
        // target is the holder's ImageView, Glide replaces any earlier request that a recycled row
        // still had on it.
        Glide.with(activity).load(imagegallary.get(position)).centerCrop().crossFade().into(holder.imgIcon);
        System.gc();

        return convertView;
    }
    /**
     * Moves the view down by its own current height over 500 ms. fillAfter keeps it drawn at the
     * end position, while its layout bounds stay where they were.
     */
    public void slideDown(View v){
        TranslateAnimation animate = new TranslateAnimation(0,0,0,v.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }
    /**
     * Decodes the whole file as ARGB_8888 with no sampling and hands it to WallpaperManager. The
     * screen size is read only for the suggested dimensions.
     */
    @SuppressLint("MissingPermission")
    private void setWallpaper(String type, String path) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;


        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            wallpaperManager.setBitmap(bitmap);
            // The desired size is half the display and is set after the bitmap, e.g. 1080 x 1920
            // suggests 540 x 960. An IOException from setBitmap is logged and told to the user.
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);


        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper not set.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file is scanned first so the media store can supply a content Uri. The share chooser
     * then starts from the scan callback, with that Uri as EXTRA_STREAM and mg as EXTRA_TEXT.
     */
    public void shareImage(final String mg, final String imagepath) {


        MediaScannerConnection.scanFile(activity, new String[]{imagepath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, mg);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(share, "Share Image Using"));
            }
        });


    }

    /**
     * Holds the child views looked up once per inflated row; getView attaches listeners to the
     * four action icons and the thumbnail.
     */
    static class ViewHolder {
        ImageView imgIcon, imgDelete, imgEdit, imgShare, imgSetAs;
        LinearLayout ll_creation;
        TextView txt_empty;

    }
}
