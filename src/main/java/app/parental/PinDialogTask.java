/*
 * Deferred work for the PIN dialog: code 0 moves focus to the 1 key, and any other code hands the
 * typed PIN to the dialog's callback.
 */
package app.parental;

import com.lorvorio.g3player.R;

import kotlin.jvm.internal.Intrinsics;

public final class PinDialogTask implements Runnable {
    public final int action;
    public final PinEntryDialog dialog;

    public PinDialogTask(final PinEntryDialog pinEntryDialog, final int action) {
        this.action = action;
        this.dialog = pinEntryDialog;
    }

    @Override
    public final void run() {
        final int action = this.action;
        final PinEntryDialog pinEntryDialog = this.dialog;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(pinEntryDialog, "this$0");
                pinEntryDialog.findViewById(R.id.btn1).requestFocus();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(pinEntryDialog, "this$0");
                // The PIN is copied to a String before the dialog is dismissed, and the dialog
                // closes before the callback runs, so the callback sees a fixed value even if the
                // buffer changes later.
                final String string = pinEntryDialog.pin.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                pinEntryDialog.dismiss();
                pinEntryDialog.callback.invoke(string);
                return;
            }
        }
    }
}
