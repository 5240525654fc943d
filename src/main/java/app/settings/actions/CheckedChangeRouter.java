/*
 * Saves a switch's new state into SharedPreferences under a key picked by the integer type set at
 * construction. Types 0, 2 and 3 store a boolean under "auto_quality", "auto_start" and
 * "nav_sounds". Type 1 instead stores the string "24h" or "12h" under "time_format". Each write
 * goes through apply, so it is queued in memory and written to disk later.
 */
package app.settings.actions;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lorvorio.g3player.ui.settings.SettingsActivity;

/**
 * One listener class shared by several switches. type picks the setting, and target must match it:
 * a SharedPreferences for 0 to 3, or the cast throws.
 */
public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public CheckedChangeRouter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int type = this.type;
        Object obj = this.target;
        // A type outside 0 to 3 matches no case, so nothing is written and the call returns
        // quietly.
        switch (type) {
            case 0: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                ((SharedPreferences) obj).edit().putBoolean("auto_quality", isChecked).apply();
                return;
            }
            case 1: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                ((SharedPreferences) obj).edit().putString("time_format", isChecked ? "24h" : "12h").apply();
                return;
            }
            case 2: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                ((SharedPreferences) obj).edit().putBoolean("auto_start", isChecked).apply();
                return;
            }
            case 3: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                ((SharedPreferences) obj).edit().putBoolean("nav_sounds", isChecked).apply();
                return;
            }
        }
    }
}
