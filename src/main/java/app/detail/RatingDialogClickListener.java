package app.detail;

import android.content.DialogInterface;

import g9.ChannelCallback;

public final class RatingDialogClickListener implements DialogInterface.OnClickListener {

  public final int which;
  public final ChannelCallback onSelected;

  public RatingDialogClickListener(int mode, g9.ChannelCallback onSelected) {
    this.which = mode;
    this.onSelected = onSelected;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int witch) {
    switch (which) {
      case 0: {
        ChannelCallback onSelected = this.onSelected;
        c9.b_2.B("$onSelected", onSelected);
        // The list index starts at 0 and ratings start at 1, so the first label sends 1 and the
        // fifth sends 5.
        onSelected.invoke(witch + 1);
        dialogInterface.dismiss();
        return;
      }
      case 1: {
        final ChannelCallback onSelected = this.onSelected;
        c9.b_2.B("$onSelected", onSelected);
        // Mode 1 sends null instead of a rating. The button dismisses the dialog by itself.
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
