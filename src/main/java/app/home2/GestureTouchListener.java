/*
 * Touch listener with two uses picked by mode. Both uses share one untyped field, which holds
 * either a GestureDetector or an AutoCompleteTextView.
 */
package app.home2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import android.widget.AutoCompleteTextView;

/**
 * Mode 0 feeds a GestureDetector and always consumes the touch. Other modes toggle the dropdown
 * of an AutoCompleteTextView on a tap and never consume.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Its actual type must match the mode, or the cast in onTouch throws ClassCastException.
     */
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
                // ACTION_UP (1) calls performClick, so click listeners and accessibility still see
                // a click even though the touch is consumed.
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            default: {
                AutoCompleteTextView target = (AutoCompleteTextView) this.detector;
                // Toggles only on ACTION_UP, so one tap opens or closes the dropdown once;
                // returning false lets the text view still handle the touch itself.
                if (motionEvent.getAction() == 1) {
                    if (target.isPopupShowing()) {
                        target.dismissDropDown();
                    } else {
                        target.showDropDown();
                    }
                }
                return false;
            }
        }
    }
}
