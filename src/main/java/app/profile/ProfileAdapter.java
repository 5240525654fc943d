/*
 * Feeds a RecyclerView a list of profile cards, followed by an add-profile card while there are
 * fewer than three profiles. onCreateViewHolder picks the layout from the view type, and
 * onBindViewHolder fills a card with its name, kids badge, avatar (loaded through Coil), priority
 * styling and click handlers. AppFlags.active splits binding into two paths. The focus path adds
 * scale listeners, a fixed up and down focus order and a posted focus request for the selected
 * profile. The touch path takes whole-card clicks and an options button. The list and the selected
 * id are fixed at construction.
 */
package app.profile;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.ActionClickListener2;
import app.home2.FocusChangeListener;
import app.iptv.reload.ClickHandler;
import app.prefs.AppFlags;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Profile;
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class ProfileAdapter extends RecyclerView.Adapter {
    public final ProfileSelectorActivity activity;
    public final List items;
    public final int selectedId;
    /**
     * The add card's view type. onCreateViewHolder treats any type other than 0 as the add card.
     */
    public final int addViewType = 1;
    public final boolean showAddCard;

    /**
     * The list is kept by reference, so later changes to it show in getItemCount and
     * getItemViewType. showAddCard, though, is computed only once, here.
     */
    public ProfileAdapter(ProfileSelectorActivity profileSelectorActivity, ArrayList arrayList, int selectedId) {
        Intrinsics.checkNotNullParameter(arrayList, "items");
        this.activity = profileSelectorActivity;
        this.items = arrayList;
        this.selectedId = selectedId;
        // An extra "add profile" card is shown while there are fewer than three profiles.
        this.showAddCard = arrayList.size() < 3;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Example: two profiles give 2 + 1 = 3 items, and three profiles give exactly 3 items.
        return this.items.size() + (this.showAddCard ? 1 : 0);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Positions below the list size are profile cards (type 0), and the one position after
        // them is the add card. With two profiles, positions 0 and 1 are type 0 and position 2 is
        // type 1.
        return position < this.items.size() ? 0 : this.addViewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The branch is picked by the holder's class, not by position. Any holder that is not a
        // ProfileViewHolder is cast to AddProfileViewHolder.
        boolean isProfile = holder instanceof ProfileViewHolder;
        if (!isProfile) {
            AddProfileViewHolder addProfileViewHolder = (AddProfileViewHolder) holder;
            ProfileSelectorActivity profileSelectorActivity = addProfileViewHolder.adapter.activity;
            addProfileViewHolder.itemView.setOnClickListener(new ClickHandler(7, profileSelectorActivity));
            addProfileViewHolder.itemView.setFocusable(true);
            // Touch-mode focus follows AppFlags.active, and the focus listener is attached only
            // when the flag is set.
            addProfileViewHolder.itemView.setFocusableInTouchMode(AppFlags.active);
            if (AppFlags.active) {
                addProfileViewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(3, addProfileViewHolder));
                return;
            }
            return;
        }
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
        // The position is always below items.size() here, because only type 0 positions get a
        // ProfileViewHolder from onCreateViewHolder.
        Profile profile = (Profile) this.items.get(position);
        Intrinsics.checkNotNullParameter(profile, "p");
        profileViewHolder.nameView.setText(profile.getName());
        // 0 and 8 are View.VISIBLE and View.GONE, so for a non-kids profile the badge takes no
        // space. Its background is only set when the badge is shown.
        profileViewHolder.kidsBadge.setVisibility(profile.isKids() ? 0 : 8);
        if (profile.isKids()) {
            profileViewHolder.kidsBadge.setBackgroundColor(Color.parseColor("#4fc3f7"));
        }
        ProfileAdapter adapter = profileViewHolder.adapter;
        ProfileSelectorActivity profileSelectorActivity = adapter.activity;
        // Corner radius in pixels: 12 dp times the screen density. For example, 12 × 2.0 = 24 px
        // on a density-2 screen.
        float dimension = profileSelectorActivity.getResources().getDisplayMetrics().density * 12.0f;
        // There are three avatar sources. An empty URL uses a bundled icon chosen by isKids. A
        // "local:" prefix names a drawable resource in this package. Anything else goes to Coil as
        // a URL.
        if (profile.getAvatarUrl().length() <= 0) {
            profileViewHolder.avatar.setImageResource(profile.isKids() ? R.drawable.ic_profile_kids : R.drawable.ic_profile_default);
        } else if (StringsKt.startsWith(profile.getAvatarUrl(), "local:", false)) {
            // The text after "local:" is looked up as a drawable name, so "local:avatar_a" looks
            // up "avatar_a". getIdentifier returns 0 when no such resource exists, which leads to
            // the default icon.
            int identifier = profileSelectorActivity.getResources().getIdentifier(StringsKt.removePrefix(profile.getAvatarUrl(), "local:"), "drawable", profileSelectorActivity.getPackageName());
            if (identifier == 0) {
                profileViewHolder.avatar.setImageResource(R.drawable.ic_profile_default);
            } else {
                ImageView avatar = profileViewHolder.avatar;
                Intrinsics.checkNotNullExpressionValue(avatar, "avatar");
                // The resource id is boxed so Coil loads it as a drawable resource, rounded and
                // crossfaded in the same way as a remote image.
                Integer valueOf = Integer.valueOf(identifier);
                ImageLoader serviceLocator = Coil.imageLoader(avatar.getContext());
                ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(avatar.getContext());
                imageRequestBuilder.data(valueOf);
                imageRequestBuilder.target(avatar);
                imageRequestBuilder.crossfade(true);
                imageRequestBuilder.transformations(new RoundedCornersTransformation(dimension));
                imageRequestBuilder.placeholder(R.drawable.ic_profile_default);
                // enqueue returns at once. The image is set on the avatar view later, once loading
                // finishes, and the placeholder shows until then.
                serviceLocator.enqueue(imageRequestBuilder.build());
            }
        } else {
            ImageView avatar2 = profileViewHolder.avatar;
            Intrinsics.checkNotNullExpressionValue(avatar2, "avatar");
            String avatarUrl = profile.getAvatarUrl();
            ImageLoader serviceLocator2 = Coil.imageLoader(avatar2.getContext());
            ImageRequest.Builder imageRequestBuilder2 = new ImageRequest.Builder(avatar2.getContext());
            imageRequestBuilder2.data(avatarUrl);
            imageRequestBuilder2.target(avatar2);
            imageRequestBuilder2.crossfade(true);
            imageRequestBuilder2.transformations(new RoundedCornersTransformation(dimension));
            imageRequestBuilder2.placeholder(R.drawable.ic_profile_default);
            // A failed download shows the default icon, which is the same drawable used as the
            // placeholder.
            imageRequestBuilder2.error(R.drawable.ic_profile_default);
            serviceLocator2.enqueue(imageRequestBuilder2.build());
        }
        // The same pair of animations for this holder is shared by all three listeners below.
        // Focusing the avatar, edit or priority part therefore runs the same scale-up and
        // scale-down callbacks.
        FocusAnimation focusAnimation = new FocusAnimation(profileViewHolder, 3);
        FocusAnimation focusAnimation2 = new FocusAnimation(profileViewHolder, 2);
        FrameLayout avatarArea = profileViewHolder.avatarArea;
        avatarArea.setOnFocusChangeListener(new FocusScaleListener(focusAnimation, focusAnimation2, 0));
        View editButton = profileViewHolder.editButton;
        editButton.setOnFocusChangeListener(new FocusScaleListener(focusAnimation, focusAnimation2, 1));
        LinearLayout priorityButton = profileViewHolder.priorityButton;
        priorityButton.setOnFocusChangeListener(new FocusScaleListener(focusAnimation, focusAnimation2, 2));
        // Sets the vertical focus order inside the card: avatar, then edit, then priority, and
        // back up the same way.
        profileViewHolder.avatarArea.setNextFocusDownId(R.id.btnEditProfile);
        profileViewHolder.editButton.setNextFocusUpId(R.id.avatarArea);
        profileViewHolder.editButton.setNextFocusDownId(R.id.btnPriorityProfile);
        profileViewHolder.priorityButton.setNextFocusUpId(R.id.btnEditProfile);
        // Each clickable part gets its own listener mode (0, 1 or 2), with the same activity and
        // profile.
        profileViewHolder.avatarArea.setOnClickListener(new ProfileClickListener(profileSelectorActivity, profile, 0));
        profileViewHolder.avatarArea.setFocusable(true);
        FrameLayout avatarArea2 = profileViewHolder.avatarArea;
        avatarArea2.setFocusableInTouchMode(AppFlags.active);
        profileViewHolder.editButton.setOnClickListener(new ProfileClickListener(profileSelectorActivity, profile, 1));
        profileViewHolder.editButton.setFocusable(true);
        profileViewHolder.editButton.setFocusableInTouchMode(AppFlags.active);
        // Both branches set the icon tint, the label color and the label text. This way a reused
        // card view never keeps the previous profile's priority styling.
        if (profile.isPriority()) {
            profileViewHolder.priorityIcon.setColorFilter(Color.parseColor("#f59e0b"));
            profileViewHolder.priorityLabel.setTextColor(Color.parseColor("#f59e0b"));
            profileViewHolder.priorityLabel.setText("Prioridade ");
        } else {
            profileViewHolder.priorityIcon.setColorFilter(Color.parseColor("#94a3b8"));
            profileViewHolder.priorityLabel.setTextColor(Color.parseColor("#94a3b8"));
            profileViewHolder.priorityLabel.setText("Prioridade");
        }
        profileViewHolder.priorityButton.setOnClickListener(new ProfileClickListener(profileSelectorActivity, profile, 2));
        profileViewHolder.priorityButton.setFocusable(true);
        profileViewHolder.priorityButton.setFocusableInTouchMode(AppFlags.active);
        // Without AppFlags.active, the focus listeners set above are cleared, and the whole card
        // and an optional options button take clicks instead.
        if (!AppFlags.active) {
            profileViewHolder.avatarArea.setOnFocusChangeListener(null);
            profileViewHolder.editButton.setOnFocusChangeListener(null);
            profileViewHolder.priorityButton.setOnFocusChangeListener(null);
            profileViewHolder.itemView.setOnClickListener(new ClickHandler(8, profileViewHolder));
            // findViewById returns null when the inflated card has no options view, so the null
            // check guards the setup below.
            View findViewById = profileViewHolder.itemView.findViewById(R.id.mobileProfileOptions);
            if (findViewById != null) {
                // The content description joins the localized options label and the profile name
                // with ": ".
                findViewById.setContentDescription(profileSelectorActivity.getString(R.string.mobile_options) + ": " + profile.getName());
                findViewById.setOnClickListener(new ActionClickListener2(profileSelectorActivity, profile, profileViewHolder, 4));
            }
        }
        // Only the card whose profile id equals selectedId asks for focus. The request is posted
        // to the avatar view, so it runs after this bind has returned.
        if (AppFlags.active && profile.getId() == adapter.selectedId) {
            profileViewHolder.avatarArea.post(new ProfileFocusRunnable(profileViewHolder, 0));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder profileViewHolder;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Type 0 inflates the full profile card, and any other type inflates the add card. Views
        // are inflated with attachToRoot set to false because RecyclerView attaches them itself.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_card, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            profileViewHolder = new ProfileViewHolder(this, inflate);
        } else {
            View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_add, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
            profileViewHolder = new AddProfileViewHolder(this, inflate2);
        }
        return profileViewHolder;
    }
}
