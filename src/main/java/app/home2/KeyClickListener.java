/*
 * Turns confirm-key presses into clicks on the view the listener is attached to. The mode picks
 * which keys count, from DPAD_CENTER (23), ENTER (66), SPACE (62) and NUMPAD_ENTER (160).
 */
package app.home2;

import android.view.KeyEvent;
import android.view.View;

public final class KeyClickListener implements View.OnKeyListener {
    public final int mode;

    public KeyClickListener(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onKey(View v, int i, KeyEvent event) {
        switch (this.mode) {
            // Mode 0 accepts center, Enter and numpad Enter, and clicks on ACTION_DOWN (0).
            case 0:
                if (event.getAction() == 0 && (i == 23 || i == 66 || i == 160)) {
                    v.performClick();
                    return true;
                }
                return false;
            // Mode 1 adds Space to the keys of mode 0.
            case 1:
                if (event.getAction() == 0 && (i == 23 || i == 66 || i == 62 || i == 160)) {
                    v.performClick();
                    return true;
                }
                return false;
            // Modes 2 and 3 accept center, Enter and Space, but not numpad Enter.
            case 2:
                if (event.getAction() == 0 && (i == 23 || i == 66 || i == 62)) {
                    v.performClick();
                    return true;
                }
                return false;
            case 3:
                if (event.getAction() == 0 && (i == 23 || i == 66 || i == 62)) {
                    v.performClick();
                    return true;
                }
                return false;
            // Modes 4 to 9 accept only center and Enter.
            case 4:
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    v.performClick();
                    return true;
                }
                return false;
            case 5:
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    v.performClick();
                    return true;
                }
                return false;
            case 6:
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    v.performClick();
                    return true;
                }
                return false;
            case 7:
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    v.performClick();
                    return true;
                }
                return false;
            case 8:
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    v.performClick();
                    return true;
                }
                return false;
            case 9:
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    v.performClick();
                    return true;
                }
                return false;
            // Any other mode accepts all four keys but clicks on ACTION_UP (1), so a held key,
            // whose repeats arrive as further down events, clicks only once, on release. Returning
            // true for the down event keeps other handlers from acting on the press.
            default: {
                // Confirm keys click on release and are also consumed on press
                boolean confirmKey = i == 23 || i == 66 || i == 160 || i == 62;
                if (confirmKey && event.getAction() == 1) {
                    v.performClick();
                    return true;
                }
                // Example: Space (62) down returns true without a click, and Space up clicks. A
                // key outside the set, such as 19, returns false for both.
                return confirmKey && event.getAction() == 0;
            }
        }
    }
}
