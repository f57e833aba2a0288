package com.dorvefen.portraitcamera.Cameradata;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dorvefen.portraitcamera.EditingActivity;
import com.dorvefen.portraitcamera.View.Glob;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves a captured picture into the camera's save folder, then opens the editor with it.
 */
public class Savefile implements BitmapCallback {
    final ShutterClickListener photo;

    public Savefile(ShutterClickListener photo) {
        this.photo = photo;
    }

    @Override
    public void onBitmapReady(Bitmap bit) {
        CameraActivity activity = photo.activity;
        activity.saveDir.mkdirs();
        // A picked picture is saved beside it under its own name plus a suffix, so the original
        // is never overwritten; a camera photo is named after the time.
        String name = CameraActivity.customName != null ? CameraActivity.customName + "_blur"
                : "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        activity.saveBitmap(new File(activity.saveDir, name + ".jpg"), bit);
        Glob.bitmap = bit;
        activity.startActivityForResult(new Intent(activity, EditingActivity.class), 113);
    }
}
