/*
 * Forwards a confirm key press on one view into a click on a separate target view, and consumes
 * that press.
 */
package app.home2;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyClickListener implements View.OnKeyListener {
    public final int mode;
    public final View target;

    public EnterKeyClickListener(View target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // Both modes accept only ACTION_DOWN of DPAD_CENTER (23) or ENTER (66); other keys
                // and the key-up return false and pass on.
                if (keyEvent.getAction() == 0 && (i == 23 || i == 66)) {
                    this.target.performClick();
                    return true;
                }
                return false;
            default:
                if (keyEvent.getAction() == 0 && (i == 23 || i == 66)) {
                    this.target.performClick();
                    return true;
                }
                return false;
        }
    }
}
