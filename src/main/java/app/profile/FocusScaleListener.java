package app.profile;

import android.view.View;

import actions.ConfirmAction;

import checks.NullChecks;

/**
 * Runs scaleUp when its view gains focus and scaleDown when the view loses it.
 */
public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int mode;
    public final ConfirmAction scaleDown;
    public final ConfirmAction scaleUp;

    public FocusScaleListener(FocusAnimation scaleUp, FocusAnimation scaleDown, int mode) {
        this.mode = mode;
        this.scaleUp = scaleUp;
        this.scaleDown = scaleDown;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        ConfirmAction scaleDown = this.scaleDown;
        ConfirmAction scaleUp = this.scaleUp;
        // All modes behave the same; the adapter uses 0, 1 and 2 only to tell the avatar, edit and
        // priority listeners apart.
        switch (this.mode) {
            case 0:
                // Both actions must be non-null. The check runs on every focus change, not in the
                // constructor.
                NullChecks.checkParameter("$scaleUp", scaleUp);
                NullChecks.checkParameter("$scaleDown", scaleDown);
                if (hasFocus) {
                    scaleUp.invoke();
                } else {
                    scaleDown.invoke();
                }
                return;
            case 1:
                NullChecks.checkParameter("$scaleUp", scaleUp);
                NullChecks.checkParameter("$scaleDown", scaleDown);
                if (hasFocus) {
                    scaleUp.invoke();
                } else {
                    scaleDown.invoke();
                }
                return;
            default:
                NullChecks.checkParameter("$scaleUp", scaleUp);
                NullChecks.checkParameter("$scaleDown", scaleDown);
                if (hasFocus) {
                    scaleUp.invoke();
                } else {
                    scaleDown.invoke();
                }
                return;
        }
    }
}
