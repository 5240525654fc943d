/*
 * Shows a four-dot PIN pad whose state is the shared pin buffer. onCreate sets up the window,
 * binds the ten digit keys to DigitClickListener and wires delete and cancel to
 * PinDeleteCancelListener. It also schedules PinDialogTask to focus the first key. Those helpers
 * edit pin, call updateDots and dismiss the dialog, and PinDialogTask with a non-zero code passes
 * the finished string to callback. updateDots may only run after onCreate, since dots is set
 * there.
 */
package app.parental;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvorio.g3player.R;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import dispatch.DigitClickListener;

import app.home2.KeyClickListener;

public final class PinEntryDialog extends Dialog {
    public static final int ZERO = 0;
    public final String title;
    public final String subtitle;
    /**
     * Receives the entered PIN as a String; its return value is ignored.
     */
    public final Function1<String, ?> callback;
    /**
     * Mutable buffer edited by the click listeners; its length alone decides how many dots show as
     * filled.
     */
    public final StringBuilder pin;
    public List dots;
    public TextView errorView;

    public PinEntryDialog(Context context, String title, String subtitle, Function1<String, ?> callback) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback;
        this.pin = new StringBuilder();
    }

    public final void updateDots() {
        final Iterable iterable = this.dots;
        if (iterable != null) {
            int index = 0;
            // Dot i is filled when i is below the PIN length, e.g. length 2 fills dots 0 and 1 and
            // leaves 2 and 3 empty; a PIN longer than four fills them all.
            for (final Object next : iterable) {
                final int nextIndex = index + 1;
                // Guards against the index counter wrapping past Integer.MAX_VALUE; with four dots
                // it is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ((View)next).setBackgroundResource(((index < this.pin.length()) ? R.drawable.pin_dot_filled : R.drawable.pin_dot_empty));
                index = nextIndex;
            }
            return;
        }
        // Reached only before onCreate has set dots, and it throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("dots");
        throw null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView, or the
        // platform throws.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_pin_entry);
        final Window window = this.getWindow();
        if (window != null) {
            // A transparent window background and wrap-content size in both directions let the
            // layout's own shape show, with a 0.8 dim behind it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-2, -2);
            window.setDimAmount(0.8f);
        }

        // Back closes the dialog, but a touch outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        ((TextView)this.findViewById(R.id.pinDialogTitle)).setText((CharSequence)this.title);
        ((TextView)this.findViewById(R.id.pinDialogSubtitle)).setText((CharSequence)this.subtitle);
        final View viewById = this.findViewById(R.id.pinError);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        this.errorView = (TextView)viewById;
        this.dots = CollectionsKt.listOf(new View[] { this.findViewById(R.id.dot1), this.findViewById(R.id.dot2), this.findViewById(R.id.dot3), this.findViewById(R.id.dot4) });
        // Maps each button id to its digit; each key gets a DigitClickListener that carries its
        // digit and this dialog.
        for (final Map.Entry entry : (Set<Map.Entry>) MapsKt.mapOf(new Pair[] { new Pair(Integer.valueOf(R.id.btn0), Integer.valueOf(0)), new Pair(Integer.valueOf(R.id.btn1), Integer.valueOf(1)), new Pair(Integer.valueOf(R.id.btn2), Integer.valueOf(2)), new Pair(Integer.valueOf(R.id.btn3), Integer.valueOf(3)), new Pair(Integer.valueOf(R.id.btn4), Integer.valueOf(4)), new Pair(Integer.valueOf(R.id.btn5), Integer.valueOf(5)), new Pair(Integer.valueOf(R.id.btn6), Integer.valueOf(6)), new Pair(Integer.valueOf(R.id.btn7), Integer.valueOf(7)), new Pair(Integer.valueOf(R.id.btn8), Integer.valueOf(8)), new Pair(Integer.valueOf(R.id.btn9), Integer.valueOf(9)) }).entrySet()) {
            final int intValue = ((Number)entry.getKey()).intValue();
            final int intValue2 = ((Number)entry.getValue()).intValue();
            final View viewById2 = this.findViewById(intValue);
            viewById2.setOnClickListener(new DigitClickListener(intValue2, 2, this));
            viewById2.setOnKeyListener(new KeyClickListener(6));
        }
        final View viewById3 = this.findViewById(R.id.btnDelete);
        viewById3.setOnClickListener(new PinDeleteCancelListener(this, 0));
        viewById3.setOnKeyListener(new KeyClickListener(7));
        final View viewById4 = this.findViewById(R.id.btnPinCancel);
        viewById4.setOnClickListener(new PinDeleteCancelListener(this, 1));
        viewById4.setOnKeyListener(new KeyClickListener(8));
        // The 100 ms delay makes the focus request run after onCreate has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new PinDialogTask(this, 0), 100L);
    }
}
