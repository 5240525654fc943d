/*
 * Dialog dismiss listener that puts input focus back on a stored view once the dialog closes, so
 * focus returns to where the user was before the dialog opened.
 */
package app.detail;

import android.content.DialogInterface;
import android.view.View;

public final class DismissFocusListener implements DialogInterface.OnDismissListener {

  public final int mode;
  public final View anchorView;

  public DismissFocusListener(View view, int mode) {
    this.mode = mode;
    this.anchorView = view;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    switch (mode) {
      case 0: {
        final View anchor = anchorView;
        // checkNotNullParameter throws a NullPointerException when the stored view is null, so
        // requestFocus is only reached with a real view.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(anchor, "$anchorView");
        anchor.requestFocus();
        return;
      }
      default: {
        final View anchor = anchorView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(anchor, "$anchorView");
        anchor.requestFocus();
        return;
      }
    }
  }
}
