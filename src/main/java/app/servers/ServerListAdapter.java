/*
 * Serves three RecyclerView lists from one adapter class, chosen by kind. Kind 0 binds server
 * cards and kind 1 binds dropdown rows, both read from the servers list of the
 * ServerChooserActivity passed as items. Any other kind binds notification rows from a List of
 * NotifItem. onCreateViewHolder inflates the matching layout and holder, and getItemCount reads
 * the matching source. onBindViewHolder fills the holder, marks the server that AppHelper reports
 * as default for the current profile, and wires click handlers that end in the activity or in the
 * default-toggle handlers.
 */
package app.servers;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.NotifItem;
import app.home2.NotificationHolder;
import app.prefs.AppHelper;
import app.prefs.NameSanitizer;
import app.settings.actions.ServerChooserDefaultToggleHandler;
import app.settings.actions.ServerChooserSelectHandler;
import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.ServerChoice;
import com.lorvorio.playercore.ui.servers.ServerChooserActivity;

import androidx.core.content.ContextCompat;
import android.util.TypedValue;

import java.util.List;

public final class ServerListAdapter extends RecyclerView.Adapter {
    public final int kind;
    /**
     * Typed as Object so it can carry either source; every method casts it by kind, so a kind and
     * items pair that do not match throws ClassCastException on first use.
     */
    public final Object items;

    public ServerListAdapter(int kind, Object items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // The count is read live from the activity's servers list, so changes to that list and the
        // adapter's change notifications must stay in step.
        switch (this.kind) {
            case 0:
                return ((ServerChooserActivity) this.items).servers.size();
            case 1:
                return ((ServerChooserActivity) this.items).servers.size();
            default:
                return ((List) this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.kind) {
            case 0:
                ServerCardHolder serverCardHolder = (ServerCardHolder) holder;
                Intrinsics.checkNotNullParameter(serverCardHolder, "holder");
                ServerChooserActivity serverChooserActivity = (ServerChooserActivity) this.items;
                ServerChoice serverChoice = (ServerChoice) serverChooserActivity.servers.get(i);
                int markerColor = ContextCompat.getColor(serverCardHolder.itemView.getContext(), R.color.now_playing_marker);
                float itemScale = serverChooserActivity.itemScale;
                View view = serverCardHolder.cardArea;
                // Cards are resized only when the scale is below 1; otherwise their size is left
                // as is. Sizes are dp turned into pixels: with scale 0.8 and density 2, width is
                // 240 × 0.8 × 2 = 384 px and height is 150 × 0.8 × 2 = 240 px, truncated by the
                // int cast.
                if (itemScale < 1) {
                    float density = serverCardHolder.itemView.getResources().getDisplayMetrics().density;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    float scale = serverChooserActivity.itemScale;
                    int width = (int) (240.0f * scale * density);
                    layoutParams.width = width;
                    int height = (int) (scale * 150.0f * density);
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                }
                String sanitizeName = NameSanitizer.sanitizeName(serverChoice.getName(), "Minha lista");
                serverCardHolder.nameView.setText(sanitizeName);
                // The expiry text comes from the activity's static helper, which kind 1 also
                // calls, so cards and rows show expiry the same way.
                ServerChooserActivity.updateExpiryLabel(serverChooserActivity, serverCardHolder.expiryView, serverChoice.getExpiresAt());
                Context context = serverCardHolder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Default state is looked up on every bind from the profile id and the server key
                // rather than stored on the item, so each rebind shows what AppHelper reports at
                // that moment.
                boolean isDefaultServer = AppHelper.isDefaultServer(context, ServerChooserActivity.getProfileId(), serverChoice.getKey());
                TextView textView = serverCardHolder.defaultBadge;
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden badge takes no space in the
                // layout.
                textView.setVisibility(isDefaultServer ? 0 : 8);
                if (isDefaultServer) {
                    textView.setTextColor(markerColor);
                }
                int parseColor = isDefaultServer ? markerColor : Color.parseColor("#FF94a3b8");
                ImageView imageView = serverCardHolder.defaultIcon;
                imageView.setColorFilter(parseColor);
                String str = isDefaultServer ? "Não abrir sempre" : "Abrir sempre";
                TextView textView2 = serverCardHolder.defaultLabel;
                textView2.setText(str);
                // markerColor is reused for the label: it keeps the marker color for the default
                // server and becomes the same gray as the icon otherwise.
                if (!isDefaultServer) {
                    markerColor = Color.parseColor("#FF94a3b8");
                }
                textView2.setTextColor(markerColor);
                // A new listener on every bind carries this position's ServerChoice, so a recycled
                // holder does not keep the previous item's server.
                view.setOnClickListener(new ServerClickListener(serverChooserActivity, serverChoice, 0));
                applyRipple(view);
                // The set-default button gets its own handler, built with the holder and this
                // adapter as well as the activity and the choice.
                ServerChooserSelectHandler settingsClickHandler = new ServerChooserSelectHandler(serverCardHolder, serverChooserActivity, serverChoice, this);
                View view2 = serverCardHolder.setDefaultButton;
                view2.setOnClickListener(settingsClickHandler);
                return;
            case 1:
                ServerRowHolder serverRowHolder = (ServerRowHolder) holder;
                Intrinsics.checkNotNullParameter(serverRowHolder, "holder");
                ServerChooserActivity serverChooserActivity2 = (ServerChooserActivity) this.items;
                ServerChoice serverChoice2 = (ServerChoice) serverChooserActivity2.servers.get(i);
                Context context2 = serverRowHolder.itemView.getContext();
                int markerColor2 = ContextCompat.getColor(context2, R.color.now_playing_marker);
                String sanitizeName2 = NameSanitizer.sanitizeName(serverChoice2.getName(), "Minha lista");
                serverRowHolder.rowName.setText(sanitizeName2);
                ServerChooserActivity.updateExpiryLabel(serverChooserActivity2, serverRowHolder.rowExpiry, serverChoice2.getExpiresAt());
                Intrinsics.checkNotNull(context2);
                boolean isDefaultServer2 = AppHelper.isDefaultServer(context2, ServerChooserActivity.getProfileId(), serverChoice2.getKey());
                TextView textView3 = serverRowHolder.rowDefaultBadge;
                textView3.setVisibility(isDefaultServer2 ? 0 : 8);
                if (isDefaultServer2) {
                    textView3.setTextColor(markerColor2);
                }
                int parseColor2 = isDefaultServer2 ? markerColor2 : Color.parseColor("#FF94a3b8");
                ImageView imageView2 = serverRowHolder.rowIcon;
                imageView2.setColorFilter(parseColor2);
                // The star icon is filled for the default server and outlined otherwise; its tint
                // falls back to a different gray from rowIcon's.
                int starIcon = isDefaultServer2 ? R.drawable.ic_star : R.drawable.ic_star_outline;
                ImageView imageView3 = serverRowHolder.rowIconDefault;
                imageView3.setImageResource(starIcon);
                if (!isDefaultServer2) {
                    markerColor2 = Color.parseColor("#FF64748b");
                }
                imageView3.setColorFilter(markerColor2);
                // The content description names the action the button would take, so it flips with
                // the default state.
                String str2 = isDefaultServer2 ? "Não abrir sempre esta lista" : "Abrir sempre esta lista";
                View view3 = serverRowHolder.rowButton;
                view3.setContentDescription(str2);
                ServerClickListener serverClickListener = new ServerClickListener(serverChooserActivity2, serverChoice2, 1);
                View view4 = serverRowHolder.rowArea;
                view4.setOnClickListener(serverClickListener);
                // The row area and the default button both get the ripple, since both have click
                // listeners.
                applyRipple(view4);
                applyRipple(view3);
                view3.setOnClickListener(new ServerChooserDefaultToggleHandler(context2, serverChooserActivity2, serverChoice2, this));
                return;
            default:
                // Notification rows look up their views on every bind instead of using holder
                // fields, and the title also takes the item's own color.
                Intrinsics.checkNotNullParameter(holder, "holder");
                NotifItem notifItem = (NotifItem) ((List) this.items).get(i);
                TextView textView4 = (TextView) holder.itemView.findViewById(R.id.notifTitle);
                textView4.setText(notifItem.title);
                textView4.setTextColor(notifItem.color);
                ((TextView) holder.itemView.findViewById(R.id.notifMessage)).setText(notifItem.message);
                ((TextView) holder.itemView.findViewById(R.id.notifTime)).setText(notifItem.time);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument i is ignored; the layout depends only on kind, so each adapter
        // instance produces a single item type.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // attachToRoot is false because RecyclerView attaches item views itself; the
                // parent is passed so the root's layout params are resolved.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server_card, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return new ServerCardHolder(inflate);
            case 1:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server_row, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
                return new ServerRowHolder(inflate2);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false);
                return new NotificationHolder(inflate3);
        }
    }

    /** The theme's ripple, drawn over the view so its own background stays. */
    public static void applyRipple(View view) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows attribute references until value.resourceId names the drawable
        // itself.
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setForeground(ContextCompat.getDrawable(view.getContext(), value.resourceId));
    }
}
