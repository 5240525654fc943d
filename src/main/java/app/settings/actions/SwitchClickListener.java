/*
 * Flips the stored Switch each time the view it is registered on is clicked. Every type value,
 * including unknown ones, takes the same toggle path, so type does not change the outcome.
 */
package app.settings.actions;

import android.view.View;
import android.widget.Switch;

import com.lorvorio.g3player.ui.settings.SettingsActivity;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final Switch toggleSwitch;

    public SwitchClickListener(Switch toggleSwitch, int type) {
        this.type = type;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Switch toggleSwitch = this.toggleSwitch;
        switch (type) {
            case 0: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                // toggle goes through setChecked, so any OnCheckedChangeListener on the switch is
                // notified. A listener such as CheckedChangeRouter would therefore save the new
                // state on this click as well.
                toggleSwitch.toggle();
                return;
            }
            case 1: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                toggleSwitch.toggle();
                return;
            }
            case 2: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                toggleSwitch.toggle();
                return;
            }
            default: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                toggleSwitch.toggle();
                return;
            }
        }
    }
}
