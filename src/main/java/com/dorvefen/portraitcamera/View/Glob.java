package com.dorvefen.portraitcamera.View;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Values shared between the screens: the picture being edited and each tool's last result, the
 * share text, the creations folder and the addresses of the ad-id and push-id configuration.
 */
public class Glob {
    public static Bitmap bitmap, finalBitmap, adjustBitmap, effectBitmap, blurBitmap, rotateBitmap,
            overlayBitmap, stickerBitmap, fontBitmap;
    /**
     * The camera's guide dialog shows while this is true; the camera clears it after the first
     * showing.
     */
    public static boolean firstguide = true;
    public static boolean cameraRotated;
    public static int i, j;
    public static String app_name = "Portrait Camera";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.dorvefen.portraitcamera";
    /**
     * Folder under external storage that SaveShare writes to and MyCreation lists.
     */
    public static String Edit_Folder_name = "Portrait Camera";
    public static String shareuri;
    /**
     * Rows of the temperature table, appended by AdjustActivity.
     */
    public static ArrayList<Model> temp = new ArrayList<>();
    /**
     * The configuration server: this machine, where the README's command serves config/.
     */
    public static String baseurl = "http://localhost:8000/";
    public static String featureurl = baseurl + "feature.json";
    public static String saveurl = baseurl + "save.json";
    public static String watermarkurl = baseurl + "watermark.json";
    public static String onesignalurl = baseurl + "onesignal.json";
}
