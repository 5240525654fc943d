/*
 * One click handler shared by the parental-control screen's buttons, where the action code fixed
 * at construction picks what a click does. It can close the screen, prompt for the PIN, show a
 * fixed PIN-reset notice, or ask the activity to verify before opening the live, movie or series
 * category.
 */
package app.parental;

import android.view.View;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.parental.ParentalControlActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ParentalMenuClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 4 each have their own case; any other value falls to the series branch.
     */
    public final int action;
    public final ParentalControlActivity activity;

    public ParentalMenuClickListener(final ParentalControlActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int action = this.action;
        final ParentalControlActivity parentalControlActivity = this.activity;
        // Every branch returns, so exactly one action runs per click.
        switch (action) {
            case 0: {
                final int default_INDEX = ParentalControlActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                parentalControlActivity.finish();
                return;
            }
            case 1: {
                final int default_INDEX2 = ParentalControlActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                parentalControlActivity.showPinPrompt();
                return;
            }
            case 2: {
                final int default_INDEX3 = ParentalControlActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                // Built on the activity with its settings confirmation theme; the message tells
                // the user to have the reseller reset parental control through the admin panel.
                final AlertDialog.Builder builder = new AlertDialog.Builder(parentalControlActivity, R.style.SettingsConfirmDialogTheme)
                        .setTitle("Redefinir PIN via Painel");
                builder.setMessage("Para redefinir seu PIN de Controle dos Pais:\n\n1. Entre em contato com seu revendedor\n2. Solicite o reset do controle parental\n3. O revendedor pode redefinir via painel administrativo\n\nAp\u00F3s o reset, voc\u00EA poder\u00E1 criar um novo PIN aqui.");
                // A null listener means the button only closes the dialog.
                builder.setPositiveButton("Entendi", null);
                builder.show();
                return;
            }
            case 3: {
                final int default_INDEX4 = ParentalControlActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                // The first argument is the category key and the second its user-facing name.
                parentalControlActivity.verifyBeforeCategory("live", "TV Ao Vivo");
                return;
            }
            case 4: {
                final int default_INDEX5 = ParentalControlActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                parentalControlActivity.verifyBeforeCategory("movie", "Filmes");
                return;
            }
            // Reached for code 5 and also for any unlisted code, e.g. -1 also opens the series
            // check.
            default: {
                final int default_INDEX6 = ParentalControlActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                parentalControlActivity.verifyBeforeCategory("series", "S\u00E9ries");
                return;
            }
        }
    }
}
