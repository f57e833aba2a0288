/*
 * Splash screen that, once per calendar day, clears stored preferences and resets five feature
 * flags, starts a background fetch when online, shows the app version, and after two seconds
 * replaces itself with the main screen.
 */
package com.dorvefen.portraitcamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dorvefen.portraitcamera.utils.NetworkUtility;
import com.dorvefen.portraitcamera.utils.OnesignalAppidData;
import com.dorvefen.portraitcamera.utils.PreferenceUtility;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpleshActivity extends Activity {
    static {
        System.loadLibrary("NativeImageProcessor");
    }
    PreferenceUtility preferenceUtility;
    TextView txt_version;
    String version_name;
    NetworkUtility networkUtility;
    OnesignalAppidData onesignalAppidData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        preferenceUtility = new PreferenceUtility(getApplicationContext());
        networkUtility = new NetworkUtility(getApplicationContext());

        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        // Dates are compared as yyyy-MM-dd strings, so the reset runs on the first launch of each
        // new day and is skipped on later launches that day.
        if (!preferenceUtility.getComman_date().equals(formattedDate)) {
            // The date is written back after clear, so the next launch on the same day matches and
            // skips the reset.
            preferenceUtility.clear();
            preferenceUtility.setComman_date(formattedDate);
            preferenceUtility.setAdjustFlag(false);
            preferenceUtility.setEffectFlag(false);
            preferenceUtility.setOverLayFlag(false);
            preferenceUtility.setStickerFlag(false);
            preferenceUtility.setFontFlag(false);
        }
        if(networkUtility.isNetwork()) {
            onesignalAppidData = (OnesignalAppidData) new OnesignalAppidData(getApplicationContext()).execute();
        }
        txt_version = findViewById(R.id.txt_version);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = pInfo.versionName;
            txt_version.setText("Version " + version_name);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Waits 2000 ms; finish keeps back from returning to the splash screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SpleshActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000L);
    }

    /**
     * Throws on every call, ending in an uncaught exception for whatever view invokes it.
     */
    public void forceCrash(View view) {
        throw new RuntimeException("This is a crash");
    }
}
