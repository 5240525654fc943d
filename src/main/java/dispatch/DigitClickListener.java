package dispatch;

import android.view.View;

import app.parental.PinDialogTask;
import app.parental.PinEntryDialog;

/**
 * A digit key of the PIN pad. The digit is appended while the PIN is shorter than four; the fourth
 * digit hands the PIN to the dialog's callback after the last dot is drawn.
 */
public final class DigitClickListener implements View.OnClickListener {
    public final int digit;
    public final int kind;
    public final PinEntryDialog dialog;

    public DigitClickListener(int digit, int kind, PinEntryDialog dialog) {
        this.digit = digit;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final StringBuilder pin = this.dialog.pin;
        if (pin.length() >= 4) {
            return;
        }
        pin.append(this.digit);
        this.dialog.updateDots();
        if (pin.length() == 4) {
            view.postDelayed(new PinDialogTask(this.dialog, 1), 150L);
        }
    }
}
