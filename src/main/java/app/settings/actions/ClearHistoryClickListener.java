/*
 * On click, asks the SettingsActivity to show a confirmation dialog whose title and message depend
 * on type. It passes the dialog a ClearHistoryLauncher that carries the same activity, database,
 * seven labels and a type code. Type 0 selects movie history, 1 series history and 2 the full
 * history. Every other value falls to the default branch and becomes favorites with code 3. This
 * class only picks the texts and the code; the clearing is left to the launcher the dialog
 * receives.
 */
package app.settings.actions;

import android.view.View;
import android.widget.TextView;

import com.lorvorio.g3player.ui.settings.SettingsActivity;
import com.lorvorio.playercore.data.db.AppDatabase;

/** Pede confirmação e limpa o histórico ou os favoritos do tipo escolhido. */
public final class ClearHistoryClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 choose a history kind; any other value, including a negative one, is
     * handled as favorites.
     */
    public final int type;
    public final SettingsActivity activity;
    public final AppDatabase db;
    /**
     * The seven labels are never read here. They are only forwarded, in this order, to each
     * ClearHistoryLauncher, so the order must match that constructor's parameters.
     */
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;
    public final TextView seventhLabel;

    public ClearHistoryClickListener(SettingsActivity activity, AppDatabase db, TextView firstLabel,
            TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel,
            TextView sixthLabel, TextView seventhLabel, int type) {
        this.type = type;
        this.activity = activity;
        this.db = db;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        AppDatabase db = this.db;
        SettingsActivity activity = this.activity;
        switch (type) {
            case 0: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                activity.showConfirmDialog("Limpar Hist\u00f3rico de Filmes",
                        "Remove o progresso de todos os filmes assistidos. Continuar?",
                        new ClearHistoryLauncher(activity, db, firstLabel, secondLabel, thirdLabel, fourthLabel,
                                fifthLabel, sixthLabel, seventhLabel, 0));
                return;
            }
            case 1: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                activity.showConfirmDialog("Limpar Hist\u00f3rico de S\u00e9ries",
                        "Remove o progresso de todas as s\u00e9ries assistidas. Continuar?",
                        new ClearHistoryLauncher(activity, db, firstLabel, secondLabel, thirdLabel, fourthLabel,
                                fifthLabel, sixthLabel, seventhLabel, 1));
                return;
            }
            case 2: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                activity.showConfirmDialog("Limpar Hist\u00f3rico Completo",
                        "Remove todo o progresso de reprodu\u00e7\u00e3o (filmes, s\u00e9ries e canais). Continuar?",
                        new ClearHistoryLauncher(activity, db, firstLabel, secondLabel, thirdLabel, fourthLabel,
                                fifthLabel, sixthLabel, seventhLabel, 2));
                return;
            }
            // Mapping every unmatched type to code 3 means this class only ever hands the launcher
            // a code from 0 to 3.
            default: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                activity.showConfirmDialog("Limpar Favoritos",
                        "Remove todos os itens marcados como favorito. Continuar?",
                        new ClearHistoryLauncher(activity, db, firstLabel, secondLabel, thirdLabel, fourthLabel,
                                fifthLabel, sixthLabel, seventhLabel, 3));
                return;
            }
        }
    }
}
