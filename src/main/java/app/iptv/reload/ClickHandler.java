/*
 * Dispatches clicks for many unrelated screens through one listener class. Each instance pairs an
 * integer kind with a target object, and onClick casts the target to the type that kind expects
 * before acting on it. Depending on kind, it closes an activity, dismisses a bottom sheet,
 * forwards a click to another view or grows a paged list. Other kinds open the profile wizard,
 * toggle a dropdown, clear a text field or flip password masking. Kind and target must be chosen
 * together at construction, since a mismatched pair throws a ClassCastException on click.
 */
package app.iptv.reload;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import android.app.Activity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import app.parental.CategoryViewHolder;
import app.playback.PlaybackInfoPanel;
import app.profile.ProfileViewHolder;

import com.lorvorio.g3player.ui.lists.ListsActivity;
import com.lorvorio.g3player.ui.servers.ServerListActivity;
import com.lorvorio.playercore.ui.parental.CategoryLockActivity;
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity;
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity;
import com.lorvorio.playercore.ui.servers.ServerChooserActivity;

/** Shared click listener; {@code kind} selects which target and action apply. */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; any value outside the listed cases reaches the
     * password toggle.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind, so its runtime type must match what the chosen kind
     * expects.
     */
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 0 to 9 and 11 each have their own case. Every other value falls to the password toggle
        // in default.
        switch (i) {
            case 0:
                ((ListsActivity) obj).finish();
                return;
            case 1:
                ((ServerListActivity) obj).finish();
                return;
            case 2:
                ((BottomSheetDialog) obj).dismiss();
                return;
            case 3:
                // Looks up the view named "cardLive" by resource name at click time, so the
                // activity's layout must contain that id or findViewById returns null and
                // performClick throws.
                Activity home = (Activity) obj;
                home.findViewById(home.getResources().getIdentifier("cardLive", "id", home.getPackageName())).performClick();
                return;
            case 4:
                ((CategoryLockActivity) obj).finish();
                return;
            case 5:
                ((CategoryViewHolder) obj).hideSwitch.toggle();
                return;
            case 6:
                PlaybackInfoPanel playbackInfoPanel = (PlaybackInfoPanel) obj;
                // Grows the page by eight before refreshing, e.g. a page size of 16 becomes 24, so
                // repeated clicks keep extending the up-next list.
                playbackInfoPanel.pageSize += 8;
                playbackInfoPanel.refreshUpNext();
                return;
            case 7:
                ProfileSelectorActivity profileSelectorActivity = (ProfileSelectorActivity) obj;
                // Request code 1001 identifies the wizard's result when it returns to the selector
                // activity.
                profileSelectorActivity.startActivityForResult(new Intent(profileSelectorActivity, ProfileWizardActivity.class), 1001);
                return;
            case 8:
                ((ProfileViewHolder) obj).avatarArea.performClick();
                return;
            case 9:
                ((ServerChooserActivity) obj).toggleDropdown();
                return;
            // Kinds 10 and 12 were Material date-picker and fade internals with no public
            // counterpart; nothing in the app builds them.
            case 11:
                TextInputLayout clearTextEndIcon = (TextInputLayout) this.target;
                EditText editText = clearTextEndIcon.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // Refreshes the end icon only when an EditText is attached; with no field the
                    // click does nothing.
                    clearTextEndIcon.refreshEndIconDrawableState();
                }
                return;
            default:
                TextInputLayout passwordToggle = (TextInputLayout) this.target;
                EditText passwordField = passwordToggle.getEditText();
                if (passwordField != null) {
                    // Captures the cursor before swapping the transformation method, because the
                    // swap can move the selection; it is restored below when non-negative.
                    int selectionEnd = passwordField.getSelectionEnd();
                    EditText passwordField2 = passwordField;
                    // Masks the text when it is currently shown plainly and unmasks it when a
                    // PasswordTransformationMethod is active.
                    if (passwordField2 == null || !(passwordField2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordField.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordField.setSelection(selectionEnd);
                    }
                    passwordToggle.refreshEndIconDrawableState();
                    return;
                }
                return;
        }
    }
}
