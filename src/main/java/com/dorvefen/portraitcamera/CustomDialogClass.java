/*
 * Shows a no-title dialog asking whether to close the app, built from the ratingdialog layout in
 * onCreate. Each of its three buttons gets a touch listener that shows a highlighted background
 * with white text on press, then restores the bordered look with black text on release and acts.
 * One button finishes the host activity, one only dismisses the dialog, and one opens the app's
 * store listing before dismissing. The activity passed to the constructor supplies the colors, the
 * package name and the screen that gets finished.
 */
package com.dorvefen.portraitcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CustomDialogClass extends Dialog {
    /**
     * Static, so it holds the container view of whichever dialog ran onCreate most recently, and
     * the reference outlives the dialog itself.
     */
    public static LinearLayout ll_nativeadsdialog;
    /**
     * Host activity; the listeners read colors from it, and the confirm button finishes it rather
     * than the dialog.
     */
    public Activity c;
    public Dialog d;
    public Button yes, no, btn_rateus;
    TextView txt_title;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.c = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ratingdialog);
        ll_nativeadsdialog = findViewById(R.id.ll_nativedialogdialog);
        txt_title = findViewById(R.id.rate_txt_title);
        // Overrides whatever title text the layout defines.
        txt_title.setText("Close App");

        yes = findViewById(R.id.rate_btn_ok);
        no = findViewById(R.id.rate_btn_no);
        btn_rateus = findViewById(R.id.btn_rateus);

        yes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN consumes the press, which is what makes the view
                // deliver the matching ACTION_UP; every other action, moves included, returns
                // false and leaves the current look unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        yes.setBackgroundResource(R.drawable.buttonbg1);
                        yes.setTextColor(c.getResources().getColor(R.color.whitedemo));
                        break;
                    case MotionEvent.ACTION_UP:
                        yes.setBackgroundResource(R.drawable.rounded_text_border);
                        yes.setTextColor(c.getResources().getColor(R.color.black));
                        // Finishes the host activity, closing the screen behind the dialog;
                        // dismiss is not called on this path.
                        c.finish();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        no.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        no.setBackgroundResource(R.drawable.buttonbg1);
                        no.setTextColor(c.getResources().getColor(R.color.whitedemo));
                        break;
                    case MotionEvent.ACTION_UP:
                        no.setBackgroundResource(R.drawable.rounded_text_border);
                        no.setTextColor(c.getResources().getColor(R.color.black));
                        // Only closes the dialog, so the activity keeps running.
                        dismiss();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        btn_rateus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_rateus.setBackgroundResource(R.drawable.buttonbg1);
                        btn_rateus.setTextColor(c.getResources().getColor(R.color.whitedemo));
                        break;
                    case MotionEvent.ACTION_UP:
                        btn_rateus.setBackgroundResource(R.drawable.rounded_text_border);
                        btn_rateus.setTextColor(c.getResources().getColor(R.color.black));
                        rateusMethod();
                        // Runs after rateusMethod even when no store app could be opened, so
                        // releasing this button always closes the dialog.
                        dismiss();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void rateusMethod() {
        Uri uri = Uri.parse("market://details?id=" + c.getApplicationContext().getPackageName());
        Intent gotomarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getContext().startActivity(gotomarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
