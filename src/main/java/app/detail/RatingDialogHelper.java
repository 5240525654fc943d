package app.detail;

import android.app.AlertDialog;
import android.app.Dialog;

import com.lorvorio.g3player.R;

import app.base.BaseActivity;
import app.base.DialogShowHandler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class RatingDialogHelper {

  /**
   * Positions 0 to 4 become ratings 1 to 5 through RatingDialogClickListener. The leading spaces
   * are part of the text shown in each row.
   */
  public static final String[] RATING_LABELS = {
      "   Ruim",
      "   Regular",
      "   Bom",
      "   Muito bom",
      "   \u00d3timo"
  };

  /**
   * contentLabel must be non-null, and the check throws if it is not. currentRating may be null
   * when nothing has been rated yet.
   */
  public static void showRatingDialog(BaseActivity activity, String contentLabel, Integer currentRating, Function1 onSelected) {
    Intrinsics.checkNotNullParameter(contentLabel, "contentLabel");
    // The checked item is currentRating minus 1, so a rating of 4 pre-selects position 3. A null
    // rating gives -1, which leaves no item checked.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ContentRatingDialogTheme)
        .setTitle("Sua avalia\u00e7\u00e3o \u2022 " + contentLabel)
        .setSingleChoiceItems(
            RATING_LABELS,
            (currentRating != null ? currentRating.intValue() : 0) - 1,
            new RatingDialogClickListener(0, onSelected))
        .setNegativeButton("Cancelar", null);
    // The remove button is only offered when a rating already exists.
    if (currentRating != null) {
      builder.setNeutralButton(
          "Remover nota", new RatingDialogClickListener(1, onSelected));
    }
    Dialog dialog = builder.create();
    // The show listener is attached before show() so that it is in place when the dialog appears.
    DialogShowHandler rUnitResources = new DialogShowHandler(dialog, currentRating, 1);
    dialog.setOnShowListener(rUnitResources);
    dialog.show();
  }
}
