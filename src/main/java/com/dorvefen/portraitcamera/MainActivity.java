/*
 * Home screen whose two buttons start CameraActivity or MyCreation. The back key shows
 * CustomDialogClass instead of closing.
 */
package com.dorvefen.portraitcamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorvefen.portraitcamera.Cameradata.CameraActivity;

/**
 * Home screen: opens the blur camera or the saved creations; back asks before closing the app.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case R.id.btn_creation:
                startActivity(new Intent(this, MyCreation.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity here. Whether the app closes
        // is left to the dialog.
        new CustomDialogClass(this).show();
    }
}
