/*
 * Turns a horizontal fling into opening or closing a back panel, while shifting a front panel to
 * make room for it. The constructor finds layout_back and layout_front inside the given view and
 * loads the four slide animations once; onFling then picks a direction from the gesture. The back
 * panel's visibility acts as the open flag, so a second swipe in the same direction changes
 * nothing.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Gesture listener that slides the back layout in or out on a horizontal swipe
 * and shifts the front layout accordingly.
 *
 */

@SuppressLint({"CutPasteId", "InflateParams", "CutPasteId"})
public class swipgesture extends GestureDetector.SimpleOnGestureListener
{
    private static final String TAG = "MyGestureListener";

    // Minimum horizontal travel, in pixels, for a fling to count.
    private static final int MIN_DISTANCE = 50;
    private RelativeLayout frontLayout;
    private FrameLayout backLayout;

    private Animation inFromLeft;
    private Animation outToRight;
    private Animation inFromRight;
    private Animation outToLeft;

    // v must contain layout_back as a FrameLayout and layout_front as a RelativeLayout, or the
    // casts fail.
    public swipgesture(Context context, View v){
        backLayout=(FrameLayout)v.findViewById(R.id.layout_back);
        frontLayout=(RelativeLayout)v.findViewById(R.id.layout_front);
        outToRight = AnimationUtils.loadAnimation(context, R.anim.out_to_right);
        inFromRight = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
        inFromLeft = AnimationUtils.loadAnimation(context, R.anim.in_from_left);
        outToLeft	= AnimationUtils.loadAnimation(context, R.anim.out_to_left);

    }


    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // A fling counts as horizontal only when its x travel exceeds its y travel: 120 px left
        // with 30 px down is a right-to-left swipe, while 40 px left is below MIN_DISTANCE and
        // ignored.
        float diffY = event2.getY() - event1.getY();
        float diffX = event2.getX() - event1.getX();
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > MIN_DISTANCE) {
                if (diffX < 0) {
                    Log.v(TAG, "Swipe Right to Left");
                    // Opens the panel only if it is hidden, pushing the front layout 100 px right
                    // through its left margin.
                    if(backLayout.getVisibility()==View.GONE)
                    {
                        frontLayout.startAnimation(inFromLeft);
                        backLayout.setVisibility(View.VISIBLE);
                        backLayout.startAnimation(outToRight);
                        frontLayout.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params	=(RelativeLayout.LayoutParams) frontLayout.getLayoutParams();
                        params.setMargins(100, 0, 0, 0);
                        frontLayout.setLayoutParams(params);
                    }
                } else {
                    Log.v(TAG, "Swipe Left to Right");
                    // Closes the panel only if it is showing, hiding it and resetting the front
                    // layout's margin to 0.
                    if(backLayout.getVisibility()!=View.GONE)
                    {
                        backLayout.startAnimation(inFromRight);
                        backLayout.setVisibility(View.GONE);
                        frontLayout.setVisibility(View.VISIBLE);
                        frontLayout.startAnimation(outToLeft);

                        RelativeLayout.LayoutParams params	=(RelativeLayout.LayoutParams) frontLayout.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        frontLayout.setLayoutParams(params);
                    }
                }
            }
        }
        // Returns true even for ignored flings, so every fling is reported as handled.
        return true;
    }
}
