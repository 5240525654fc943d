/*
 * Moves focus to a view when a pointer enters it (ACTION_HOVER_ENTER, 9), without ever consuming
 * the hover event.
 */
package app.home2;

import android.view.MotionEvent;
import android.view.View;

public final class HoverFocusListener implements View.OnHoverListener {
    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 9) {
            view.requestFocus();
        }
        return false;
    }
}
