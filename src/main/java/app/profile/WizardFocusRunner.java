/*
 * Moves input focus inside the profile wizard for the step number fixed at construction, and runs
 * as a Runnable. Step 0 shows the soft keyboard for the name field, step 1 focuses the name-next
 * key, step 2 focuses the kids panel, and any other step focuses the first avatar in the grid.
 * Each branch reads a view field from the activity and throws if that field was never assigned.
 */
package app.profile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.playercore.ui.profile.ProfileWizardActivity;

import kotlin.jvm.internal.Intrinsics;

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
        // Any step other than 0, 1 or 2 falls to the default branch; for example, step 3 focuses
        // the avatar grid's first item.
        switch (step) {
            default: {
                // Focus the first avatar in the grid
                RecyclerView recyclerView = profileWizardActivity.wizardAvatarGrid;
                // An unset grid field means the activity never assigned its views, so the
                // intrinsic throws instead of continuing with null.
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wizardAvatarGrid");
                    throw null;
                }
                // Returns null when position 0 has no laid-out holder, such as with an empty
                // adapter, and then nothing gets focus.
                RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(0);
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
                Intrinsics.checkNotNullParameter(profileWizardActivity, "this$0");
                View view = profileWizardActivity.kidsPanel;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wizardPanelKids");
                    throw null;
                }
                view.requestFocus();
                return;
            }
            case 1: {
                int defaultIndex = ProfileWizardActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(profileWizardActivity, "this$0");
                View view = profileWizardActivity.nameNextKey;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nameKeyNext");
                    throw null;
                }
                view.requestFocus();
                return;
            }
            case 0: {
                int defaultIndex = ProfileWizardActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(profileWizardActivity, "this$0");
                // getSystemService may return null, and in that case the keyboard request is
                // skipped without error.
                InputMethodManager inputMethodManager = (InputMethodManager) profileWizardActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    EditText editText = profileWizardActivity.nameInput;
                    if (editText != null) {
                        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a request the system may
                        // decline.
                        inputMethodManager.showSoftInput(editText, 1);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("wizardNameInput");
                    throw null;
                }
                return;
            }
        }
    }
}
