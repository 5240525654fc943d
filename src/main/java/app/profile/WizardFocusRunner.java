package app.profile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.playercore.ui.profile.ProfileWizardActivity;

import checks.NullChecks;

/**
 * Runs one focus action for the profile wizard; step picks which view gets focus or the keyboard.
 */
public final class WizardFocusRunner implements Runnable {
    public final int step;
    public final ProfileWizardActivity activity;

    public WizardFocusRunner(ProfileWizardActivity profileWizardActivity, int step) {
        this.step = step;
        this.activity = profileWizardActivity;
    }

    @Override
    public final void run() {
        int step = this.step;
        ProfileWizardActivity profileWizardActivity = this.activity;
        // Steps 0, 1 and 2 have their own cases; any other value falls to the avatar grid.
        switch (step) {
            default: {
                // Focus the first avatar in the grid
                RecyclerView recyclerView = profileWizardActivity.avatarGrid;
                // An unbound grid throws instead of being skipped, so this must only run after the
                // activity has bound its views.
                if (recyclerView == null) {
                    NullChecks.throwUninitialized("wizardAvatarGrid");
                    throw null;
                }
                RecyclerView.ViewHolder view = recyclerView.H(0);
                // With no holder or item view there is nothing to focus, so the runnable ends
                // quietly.
                if (view != null) {
                    View view2 = view.itemView;
                    if (view2 != null) {
                        view2.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                int defaultIndex = ProfileWizardActivity.defaultIndex;
                NullChecks.checkParameterNotNull("this$0", profileWizardActivity);
                View view = profileWizardActivity.kidsPanel;
                if (view == null) {
                    NullChecks.throwUninitialized("wizardPanelKids");
                    throw null;
                }
                view.requestFocus();
                return;
            }
            case 1: {
                int defaultIndex = ProfileWizardActivity.defaultIndex;
                NullChecks.checkParameterNotNull("this$0", profileWizardActivity);
                View view = profileWizardActivity.nameNextKey;
                if (view == null) {
                    NullChecks.throwUninitialized("nameKeyNext");
                    throw null;
                }
                view.requestFocus();
                return;
            }
            case 0: {
                int defaultIndex = ProfileWizardActivity.defaultIndex;
                NullChecks.checkParameterNotNull("this$0", profileWizardActivity);
                InputMethodManager inputMethodManager = (InputMethodManager) androidx.media3.exoplayer.audio.n_2.o(profileWizardActivity);
                // Without an input method service the keyboard is not shown, but a missing name
                // field still throws.
                if (inputMethodManager != null) {
                    EditText editText = profileWizardActivity.nameInput;
                    if (editText != null) {
                        // The flag 1 is InputMethodManager.SHOW_IMPLICIT, a request the user did
                        // not make directly.
                        inputMethodManager.showSoftInput(editText, 1);
                        return;
                    }
                    NullChecks.throwUninitialized("wizardNameInput");
                    throw null;
                }
                return;
            }
        }
    }
}
