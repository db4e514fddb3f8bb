/*
 * Animates a bubble image that grows and then floats up the view, driven by a runnable that
 * reposts itself every 30 ms. Size, position, target and state are static, so they are shared by
 * every Zoom and set from outside through the static methods. In state 1 the drawn size steps
 * toward the target raised by IncreaseBubble. In state 2 the bubble rises and drifts. SetTimer(0)
 * ends the loop at its next tick, and ResetBubble clears size and position for a new bubble.
 */
package com.VeldeVan.Bubbleblower.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.VeldeVan.Bubbleblower.R;

public class Zoom extends View {
    private Drawable image;
    private static int zoomControler = 0;
    private static int zoomTarget = 0;
    private static Handler mHandler = new Handler();
    public static int TimerOn = 1;
    private static int Gamestate = 0;
    private static int rise = 0;
    private static int shift = 0;


    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (Gamestate == 1){
                // Grows 2 per tick, so an odd target is passed by one; from 0 with target 5 it
                // stops at 6.
                if (zoomControler < zoomTarget) {
                    zoomControler += 2;
                    invalidate();
                }

            } else if (Gamestate == 2){
                if (rise < getHeight()) {
                    rise += 2;
                    // The cast yields 0 or 1, so the sideways drift is a random step to the right.
                    shift += (int) (Math.random() * 2);
                    invalidate();
                }
            }

            //Reset the timer
            if (TimerOn == 0) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                destroyDrawingCache();
            } else {
                // The runnable reposts itself only while TimerOn is nonzero.
                mHandler.postDelayed(mUpdateTimeTask, 30);
            }

        }
    };

    public Zoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = context.getResources().getDrawable(R.drawable.bubble1000);
        setFocusable(true);
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 30);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so a detached view stops invalidating.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both sides are 2*zoomControler/3, centred then moved by shift and lifted by rise;
        // zoomControler 90 in a 300x600 view gives left 120, top 540, right 180, bottom 600.
        image.setBounds(getWidth() / 2 - zoomControler / 3 + shift, getHeight() - 2 * zoomControler / 3 - rise, getWidth() / 2 + zoomControler / 3 + shift, getHeight() - rise);
        image.draw(canvas);

    }

    public static void IncreaseBubble(int many) {
        zoomTarget += many;
    }

    public static void SetTimer(int tim) {
        TimerOn = tim;
    }

    public static void SetGamestate(int state) {
        Gamestate = state;
    }

    public static void ResetBubble() {
        zoomControler = 0;
        rise = 0;
        shift = 0;
        // A target of 1 lets the first growth tick in state 1 step the size from 0 to 2.
        zoomTarget = 1;

    }
}
