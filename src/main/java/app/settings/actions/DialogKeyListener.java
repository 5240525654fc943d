/*
 * Handles keys on a dialog's ListView so that a remote or keyboard can close the dialog or
 * activate the selected row. Only key-down events are handled, so each press acts once.
 */
package app.settings.actions;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lorvorio.g3player.ui.settings.SettingsActivity;

public final class DialogKeyListener implements View.OnKeyListener {
    public final ListView list;
    public final AlertDialog dialog;

    public DialogKeyListener(ListView listView, AlertDialog alertDialog) {
        this.list = listView;
        this.dialog = alertDialog;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int defaultIndex = SettingsActivity.DEFAULT_INDEX;
        ListView listView = this.list;
        // Key-up and repeat actions return false, which leaves those events to other handlers.
        if (event.getAction() != 0) {
            return false;
        }
        // Back and Escape close the dialog; the confirm keys click the selected item.
        if (keyCode != 4 && keyCode != 111) {
            if (keyCode != 23 && keyCode != 66 && keyCode != 160) {
                return false;
            }
            int selectedItemPosition = listView.getSelectedItemPosition();
            // When no row is selected, the position is negative and the confirm key is still
            // consumed, so it does nothing further.
            if (selectedItemPosition >= 0) {
                // getChildAt indexes only the visible children, so the adapter position is shifted
                // by the first visible position; for example, position 12 with first visible 10
                // gives child 2.
                listView.performItemClick(listView.getChildAt(selectedItemPosition - listView.getFirstVisiblePosition()), selectedItemPosition, listView.getItemIdAtPosition(selectedItemPosition));
                return true;
            }
            return true;
        }
        this.dialog.dismiss();
        return true;
    }
}
