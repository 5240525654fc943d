/*
 * Tells the grid layout how wide each cell is. It reads the activity's current profile list on
 * every call, not a saved count.
 */
package app.profile;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity;

public final class ProfileSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ProfileSelectorActivity activity;

    public ProfileSpanSizeLookup(ProfileSelectorActivity profileSelectorActivity) {
        this.activity = profileSelectorActivity;
    }

    // Items past the profile list take two spans.
    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int position) {
        // Example: with two profiles, positions 0 and 1 return 1 and position 2 returns 2.
        return position >= this.activity.profiles.size() ? 2 : 1;
    }
}
