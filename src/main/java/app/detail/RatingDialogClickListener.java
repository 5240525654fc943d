/*
 * Dialog click listener whose mode decides what it passes to onSelected: a 1-based rating from a
 * list choice, null from the remove button, or Boolean.TRUE for any other mode.
 */
package app.detail;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RatingDialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Despite its name, this holds the mode passed to the constructor. The list position arrives as
   * the onClick argument.
   */
  public final int which;
  public final Function1 onSelected;

  public RatingDialogClickListener(int mode, Function1 onSelected) {
    this.which = mode;
    this.onSelected = onSelected;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int witch) {
    switch (which) {
      case 0: {
        Function1 onSelected = this.onSelected;
        Intrinsics.checkNotNullParameter(onSelected, "$onSelected");
        // List position 0 gives rating 1, so the five labels map to ratings 1 to 5. For example,
        // position 2 passes 3.
        onSelected.invoke(witch + 1);
        // The dialog is closed as soon as a rating is chosen, so no confirm button is needed.
        dialogInterface.dismiss();
        return;
      }
      case 1: {
        final Function1 onSelected = this.onSelected;
        Intrinsics.checkNotNullParameter(onSelected, "$onSelected");
        // Passing null tells the callback to remove the existing rating. This branch does not call
        // dismiss itself.
        onSelected.invoke(null);
        return;
      }
      default: {
        onSelected.invoke(Boolean.TRUE);
        return;
      }
    }
  }
}
