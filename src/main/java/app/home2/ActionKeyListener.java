/*
 * Runs a supplied action when a confirm key is pressed on the view it listens to, and consumes
 * that press; every other key event passes through unhandled.
 */
package app.home2;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionKeyListener implements View.OnKeyListener {
    public final int mode;
    public final Function0<?> action;

    public ActionKeyListener(Function0<?> action, int i) {
        this.mode = i;
        this.action = action;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Modes 0 and 1 accept DPAD_CENTER (23) and ENTER (66); any other mode also accepts SPACE
        // (62).
        switch (this.mode) {
            case 0:
                // Only ACTION_DOWN (0) triggers, so a press and release runs the action once, and
                // the matching key-up returns false.
                if (keyEvent.getAction() == 0 && (i == 23 || i == 66)) {
                    this.action.invoke();
                    return true;
                }
                return false;
            case 1:
                if (keyEvent.getAction() == 0 && (i == 23 || i == 66)) {
                    this.action.invoke();
                    return true;
                }
                return false;
            default:
                if (keyEvent.getAction() == 0 && (i == 23 || i == 66 || i == 62)) {
                    this.action.invoke();
                    return true;
                }
                return false;
        }
    }
}
