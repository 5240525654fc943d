package app.home2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.fade.FadeTarget;

/**
 * Mode 0 feeds a GestureDetector and always consumes the touch. Other modes record taps on a
 * FadeTarget and never consume.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object detector;

    public GestureTouchListener(int mode, Object detector) {
        this.mode = mode;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                ((GestureDetector) this.detector).onTouchEvent(motionEvent);
                // ACTION_UP (1) is turned into a click, so click listeners still fire even though
                // the detector consumes every touch.
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            default: {
                FadeTarget target = (FadeTarget) this.detector;
                // Throws a NullPointerException right away if no target was given.
                target.getClass();
                if (motionEvent.getAction() == 1) {
                    // A tap more than 300 ms after the previous one is not a repeat tap
                    long elapsed = System.currentTimeMillis() - target.lastTapTime;
                    // A negative gap also resets. For example, a last tap at 1000 ms and now at
                    // 1250 ms gives 250, so recentTap stays set.
                    if (elapsed < 0L || elapsed > 300L) {
                        target.recentTap = false;
                    }
                    target.handleTap();
                    target.recentTap = true;
                    target.lastTapTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
