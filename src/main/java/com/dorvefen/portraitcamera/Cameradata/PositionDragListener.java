/*
 * Uses the same clamp-and-mirror scheme as the horizontal blur drag but with vertical movement.
 * Each scroll step starts from the position stored on the camera view, so successive steps
 * accumulate.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Vertical drag adjusts cameraView.blurPosition within -1..1 and mirrors it on sb_Position.
 */
public class PositionDragListener extends GestureDetector.SimpleOnGestureListener {

   final CameraActivity activity;

    public PositionDragListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


       float fov = activity.cameraView.blurPosition;



        // distanceY is positive when the finger moves up, so the sign flip makes downward drags
        // raise the value; e.g. height 1920 and a 96 px drag down give +0.1.
        float delta = -distanceY / activity.cameraView.getHeight() * 2;

       fov += delta;
        if (fov < -1) {

            fov = -1;
        }
        if (fov > 1) {

            fov = 1;
        }

            // Maps -1..1 onto 0..1000; position -0.5 gives 250.
            activity.sb_Position.setProgress((int) ((fov + 1) / 2 * 1000));
            activity.cameraView.blurPosition = fov;
            activity.cameraView.requestRender();

            return true;
        }
    }
