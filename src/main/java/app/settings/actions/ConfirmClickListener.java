/*
 * Runs a stored Kotlin Function0 when the dialog button it is registered on is clicked. Both
 * switch branches invoke the callback in the same way, so type does not change what happens. The
 * dialog and the which index are ignored, and the callback's return value is dropped.
 */
package app.settings.actions;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import com.lorvorio.g3player.ui.settings.SettingsActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Function0<?> onConfirm;

    public ConfirmClickListener(Function0<?> onConfirm, int type) {
        this.type = type;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                this.onConfirm.invoke();
                return;
            }
            default: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                this.onConfirm.invoke();
                return;
            }
        }
    }
}
