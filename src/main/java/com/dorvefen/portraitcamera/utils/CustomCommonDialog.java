/*
 * Shows a title-less confirmation dialog that asks whether to leave editing with unsaved changes.
 * Each button gives its own press feedback: it swaps background and text color on touch down and
 * restores them on touch up. On touch up the no button dismisses the dialog and the ok button
 * finishes the hosting activity.
 */
package com.dorvefen.portraitcamera.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvefen.portraitcamera.R;

public class CustomCommonDialog extends Dialog {

 public Activity activity;
 Button btn_no, btn_ok;
 TextView txt_title,txt_description;
 /**
  * Static so other code can reach the dialog's native-ad container; it is null until a dialog runs
  * onCreate, and each newly created dialog reassigns it.
  */
 public static LinearLayout ll_nativeadsdialog;

 public CustomCommonDialog(Activity activity) {
  super(activity);
  this.activity = activity;
 }

 @SuppressLint("ClickableViewAccessibility")
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  // The layout must be set before the findViewById calls below, otherwise they return null.
  setContentView(R.layout.exitdialoge);

  ll_nativeadsdialog = findViewById(R.id.ll_nativedialog);

  txt_title =  findViewById(R.id.txt_title);
  txt_description =  findViewById(R.id.txt_notes);
  btn_no =  findViewById(R.id.btn_no);
  btn_ok =  findViewById(R.id.btn_ok);
  txt_title.setText("Unsaved Creation");
  txt_description.setText("You have done some edits, are you sure to exit editing?");
  btn_no.setOnTouchListener(new View.OnTouchListener() {
   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
    // Only down and up are handled. Down returns true so the button keeps receiving the gesture;
    // every other action returns false and leaves the colors as they are.
    switch (motionEvent.getAction()){
     case MotionEvent.ACTION_DOWN:
      btn_no.setBackgroundResource(R.drawable.buttonbg1);
      btn_no.setTextColor(activity.getResources().getColor(R.color.whitedemo));
      break;
     case MotionEvent.ACTION_UP:
      btn_no.setBackgroundResource(R.drawable.rounded_text_border);
      btn_no.setTextColor(activity.getResources().getColor(R.color.black));
      dismiss();
      break;
     default:
      return false;
    }
    return true;
   }
  });

  btn_ok.setOnTouchListener(new View.OnTouchListener() {
   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
     case MotionEvent.ACTION_DOWN:
      btn_ok.setBackgroundResource(R.drawable.buttonbg1);
      btn_ok.setTextColor(activity.getResources().getColor(R.color.whitedemo));
      break;
     case MotionEvent.ACTION_UP:
      btn_ok.setBackgroundResource(R.drawable.rounded_text_border);
      btn_ok.setTextColor(activity.getResources().getColor(R.color.black));
      activity.finish();
      break;

     default:
      return false;

    }
    return false;
   }
  });
 }
}
