/*
 * Sends focus changes to one of two stored callbacks: gaining focus runs the scale-up callback,
 * and losing it runs the scale-down one. The profile adapter builds one listener per focusable
 * part of a card and passes a mode of 0, 1 or 2. Every branch of the switch does the same null
 * checks and calls, so the mode does not change what happens.
 */
package app.profile;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Function0 scaleDown;
    public final Function0 scaleUp;

    /**
     * The FocusAnimation arguments are stored as plain Function0 callbacks. Nothing is checked
     * here, so a null callback only fails once focus changes.
     */
    public FocusScaleListener(FocusAnimation scaleUp, FocusAnimation scaleDown, int mode) {
        this.mode = mode;
        this.scaleUp = scaleUp;
        this.scaleDown = scaleDown;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        Function0 scaleDown = this.scaleDown;
        Function0 scaleUp = this.scaleUp;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(scaleUp, "$scaleUp");
                Intrinsics.checkNotNullParameter(scaleDown, "$scaleDown");
                if (hasFocus) {
                    scaleUp.invoke();
                } else {
                    scaleDown.invoke();
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(scaleUp, "$scaleUp");
                Intrinsics.checkNotNullParameter(scaleDown, "$scaleDown");
                if (hasFocus) {
                    scaleUp.invoke();
                } else {
                    scaleDown.invoke();
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(scaleUp, "$scaleUp");
                Intrinsics.checkNotNullParameter(scaleDown, "$scaleDown");
                if (hasFocus) {
                    scaleUp.invoke();
                } else {
                    scaleDown.invoke();
                }
                return;
        }
    }
}
