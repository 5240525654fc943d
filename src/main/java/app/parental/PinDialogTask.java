package app.parental;

import com.lorvorio.g3player.R;

import c9.b_2;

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
        // Only 0 moves focus. Any other value submits the PIN.
        switch (action) {
            case 0: {
                b_2.B("this$0", pinEntryDialog);
                pinEntryDialog.findViewById(R.id.btn1).requestFocus();
                return;
            }
            default: {
                b_2.B("this$0", pinEntryDialog);
                // The PIN is read before dismiss, and the callback gets it only after the dialog
                // closes.
                final String string = pinEntryDialog.pin.toString();
                b_2.A("toString(...)", (Object)string);
                pinEntryDialog.dismiss();
                pinEntryDialog.callback.invoke(string);
                return;
            }
        }
    }
}
