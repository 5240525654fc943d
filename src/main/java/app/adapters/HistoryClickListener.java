/*
 * Handles clicks for the history screen, with the tab code fixed at construction choosing the
 * action. Codes 0 to 2 switch the activity to the live, movies or series tab, and code 3 closes
 * the activity. Any other code checks the three history lists: if all are empty it shows a notice,
 * otherwise it opens a confirmation dialog whose buttons get their own listeners.
 */
package app.adapters;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.base.BaseActivity;
import app.home2.ActionClickListener;
import app.home2.DialogDismissListener;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.history.HistoryActivity;

public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    // Selects the action: 0-2 switch tabs, 3 closes the screen, otherwise asks to clear the history
    public final int tab;

    public HistoryClickListener(HistoryActivity historyActivity, int i) {
        this.tab = i;
        this.activity = historyActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.tab;
        HistoryActivity historyActivity = this.activity;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                historyActivity.selectTab(CategoryCount.LIVE);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                historyActivity.selectTab(CategoryCount.MOVIES);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                historyActivity.selectTab(CategoryCount.SERIES);
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                historyActivity.finish();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                // The dialog opens only when at least one of the live, movies or series lists has
                // entries.
                if (historyActivity.liveItems.isEmpty() && historyActivity.moviesItems.isEmpty() && historyActivity.seriesItems.isEmpty()) {
                    BaseActivity.showMessage(historyActivity, "Histórico já está vazio");
                } else {
                    Dialog dialog = new Dialog(historyActivity);
                    // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView,
                    // or Android throws.
                    dialog.requestWindowFeature(1);
                    View inflate = historyActivity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
                    dialog.setContentView(inflate);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent background lets the inflated layout draw its own shape.
                        // Then -2 (WRAP_CONTENT) sizes the window to its content, and 0.75 dims
                        // what lies behind it.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        window.setLayout(-2, -2);
                        window.setDimAmount(0.75f);
                    }
                    ((TextView) inflate.findViewById(R.id.confirmTitle)).setText("Limpar Histórico");
                    ((TextView) inflate.findViewById(R.id.confirmMessage)).setText("Tem certeza que deseja apagar todo o histórico? Esta ação não pode ser desfeita.");
                    TextView textView = (TextView) inflate.findViewById(R.id.btnConfirmCancel);
                    // Focus starts on Cancel, so an immediate select press dismisses the dialog
                    // instead of clearing the history.
                    textView.requestFocus();
                    // Cancel gets DialogDismissListener with code 8; the OK button below gets
                    // ActionClickListener with the dialog, the activity and the same code.
                    textView.setOnClickListener(new DialogDismissListener(dialog, 8));
                    ((TextView) inflate.findViewById(R.id.btnConfirmOk)).setOnClickListener(new ActionClickListener(dialog, historyActivity, 8));
                    dialog.show();
                }
                break;
            }
        }
    }
}
