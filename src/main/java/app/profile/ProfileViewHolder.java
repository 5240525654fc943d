/*
 * Looks up each part of a profile card once, when the holder is created, so binding can set text,
 * images and listeners without searching the view again. The casts assume the card layout holds
 * views of these types under these ids. An id that isn't found leaves its field null.
 */
package app.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public static final int $stable = 0;
    /**
     * The adapter reference lets binding code reach the activity and selectedId.
     */
    public final ProfileAdapter adapter;
    public final FrameLayout avatarArea;
    public final ImageView avatar;
    /**
     * editButton is typed as a plain View, so callers can only use View methods on it.
     */
    public final View editButton;
    public final TextView kidsBadge;
    public final TextView nameView;
    public final LinearLayout priorityButton;
    public final ImageView priorityIcon;
    public final TextView priorityLabel;

    public ProfileViewHolder(ProfileAdapter profileAdapter, View view) {
        super(view);
        this.adapter = profileAdapter;
        this.avatarArea = (FrameLayout) view.findViewById(R.id.avatarArea);
        this.avatar = (ImageView) view.findViewById(R.id.profileAvatar);
        this.nameView = (TextView) view.findViewById(R.id.profileName);
        this.kidsBadge = (TextView) view.findViewById(R.id.profileKidsBadge);
        this.editButton = view.findViewById(R.id.btnEditProfile);
        this.priorityButton = (LinearLayout) view.findViewById(R.id.btnPriorityProfile);
        this.priorityIcon = (ImageView) view.findViewById(R.id.iconPriority);
        this.priorityLabel = (TextView) view.findViewById(R.id.labelPriority);
        view.findViewById(R.id.profileFlash);
    }
}
