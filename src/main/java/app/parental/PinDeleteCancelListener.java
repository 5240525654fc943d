/*
 * Handles the PIN dialog's delete and cancel buttons: code 0 removes the last entered digit, and
 * any other code closes the dialog.
 */
package app.parental;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PinDeleteCancelListener implements View.OnClickListener {
    public final int action;
    public final PinEntryDialog dialog;

    public PinDeleteCancelListener(final PinEntryDialog pinEntryDialog, final int action) {
        this.action = action;
        this.dialog = pinEntryDialog;
    }

    @Override
    public final void onClick(View view) {
        final int action = this.action;
        final PinEntryDialog pinEntryDialog = this.dialog;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(pinEntryDialog, "this$0");
                final StringBuilder sb = pinEntryDialog.pin;
                // An empty PIN is left alone; otherwise, e.g., "123" becomes "12" and updateDots
                // marks two dots filled.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    pinEntryDialog.updateDots();
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(pinEntryDialog, "this$0");
                // Only dismisses; the dialog's callback is not invoked here.
                pinEntryDialog.dismiss();
                return;
            }
        }
    }
}
