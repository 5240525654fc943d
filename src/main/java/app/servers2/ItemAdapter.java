/*
 * One RecyclerView adapter serves three lists, chosen by kind: IPTV servers (0), categories with a
 * hide switch (1) and avatars in the profile wizard (2). Each constructor fixes kind and fills
 * extra and callback with what that list needs. onCreateViewHolder, onBindViewHolder and
 * getItemCount switch on kind to inflate the matching layout and bind the matching holder. Because
 * extra and callback are untyped, each branch casts them, so a holder or item of the wrong type
 * throws ClassCastException.
 */
package app.servers2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.ActionClickListener;
import app.home2.KeyClickListener;
import app.iptv.reload.ClickHandler;
import app.parental.CategoryToggleListener;
import app.parental.CategoryViewHolder;
import app.prefs.NameSanitizer;
import app.profile.AvatarViewHolder;
import app.profile.WizardUrlPinHandler;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.g3player.data.model.IptvServer;
import com.lorvorio.playercore.data.model.AvatarItem;
import com.lorvorio.playercore.data.model.Category;
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;


public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 servers, 1 category locks, 2 avatars
    public final int kind;
    // current DNS, hidden category ids or the wizard activity, depending on kind
    public Object extra;
    /**
     * Items are read by position and cast per kind. For kind 0 this is a fresh ArrayList; for the
     * other kinds it is the caller's list as given.
     */
    public final List items;
    /**
     * Holds a Function1 taking the chosen server (kind 0), the Function2 given for category
     * toggles (kind 1), or the WizardUrlPinHandler (kind 2).
     */
    public kotlin.Function callback;

    /**
     * Kind 2 avatar list; the activity in extra supplies resources, the package name and the
     * layout inflater.
     */
    public ItemAdapter(ProfileWizardActivity profileWizardActivity, List list, WizardUrlPinHandler wizardUrlPinHandler) {
        this.kind = 2;
        Intrinsics.checkNotNullParameter(list, "items");
        this.extra = profileWizardActivity;
        this.items = list;
        this.callback = wizardUrlPinHandler;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                ServerViewHolder serverViewHolder = (ServerViewHolder) holder;
                Intrinsics.checkNotNullParameter(serverViewHolder, "holder");
                IptvServer iptvServer = (IptvServer) this.items.get(position);
                String str = (String) this.extra;
                Function1 channelCallback = (Function1) this.callback;
                Intrinsics.checkNotNullParameter(iptvServer, "server");
                Intrinsics.checkNotNullParameter(str, "currentDns");
                // sanitizeName gets the display name and, as its second argument, another
                // sanitizeName call over the server field. That inner call's own second argument
                // is "Lista N", with N the adapter position plus one, for example "Lista 3" at
                // position 2.
                String displayName = NameSanitizer.sanitizeName(iptvServer.getNome_exibicao(), NameSanitizer.sanitizeName(iptvServer.getServidor(), "Lista " + (serverViewHolder.getAdapterPosition() + 1)));
                serverViewHolder.nameView.setText(displayName);
                // The DNS line is always blanked and hidden, so a recycled holder never shows a
                // previous server's DNS.
                String str2 = "";
                TextView textView = serverViewHolder.dnsView;
                textView.setText(str2);
                textView.setVisibility(View.GONE);
                String vencimento_sub = iptvServer.getVencimento_sub();
                TextView textView2 = serverViewHolder.expirationView;
                textView2.setVisibility(View.VISIBLE);
                // A null or empty expiry shows "Sem vencimento"; otherwise a value X is shown as
                // "Vence: X".
                if (vencimento_sub == null || vencimento_sub.length() == 0) {
                    vencimento_sub = "Sem vencimento";
                } else {
                    vencimento_sub = "Vence: ".concat(vencimento_sub);
                }
                textView2.setText(vencimento_sub);
                // A row is active when its DNS equals the current DNS held in extra; areEqual also
                // treats two nulls as equal.
                boolean isActive = Intrinsics.areEqual(iptvServer.getDns(), str);
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so inactive rows keep the indicator's
                // space.
                serverViewHolder.activeIndicator.setVisibility(isActive ? 0 : 4);
                String str3 = isActive ? "Ativo" : "Usar";
                TextView textView3 = serverViewHolder.selectButton;
                textView3.setText(str3);
                // The active row's button is labelled "Ativo" and dimmed to half opacity, and
                // ServerClickListener ignores its clicks.
                textView3.setAlpha(isActive ? 0.5f : 1.0f);
                textView3.setOnClickListener(new ServerClickListener(isActive, channelCallback, iptvServer, 0));
                // Both the button and the whole row select the server; listener kinds 0 and 1 act
                // the same.
                serverViewHolder.itemView.setOnClickListener(new ServerClickListener(isActive, channelCallback, iptvServer, 1));
                return;
            case 1:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
                Category category = (Category) this.items.get(position);
                String categoryName = category.getCategoryName();
                categoryViewHolder.nameView.setText(categoryName);
                // The switch is on when the category id is in the Set held in extra.
                boolean contains = ((Set) this.extra).contains(category.getCategoryId());
                Switch hideSwitch = categoryViewHolder.hideSwitch;
                hideSwitch.setChecked(contains);
                hideSwitch.setOnCheckedChangeListener(new CategoryToggleListener(this, category));
                categoryViewHolder.itemView.setOnClickListener(new ClickHandler(5, categoryViewHolder));
                return;
            default:
                AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
                Intrinsics.checkNotNullParameter(avatarViewHolder, "holder");
                AvatarItem avatarItem = (AvatarItem) this.items.get(position);
                // URLs starting with "local:" name a drawable in the app package; for example,
                // "local:abc" looks up drawable abc. getIdentifier returns 0 when no such drawable
                // exists, which falls back to the default profile icon.
                boolean isLocal = StringsKt.startsWith(avatarItem.getUrl(), "local:", false);
                ImageView imageView = avatarViewHolder.avatarImage;
                if (isLocal) {
                    String resourceName = StringsKt.removePrefix(avatarItem.getUrl(), "local:");
                    int identifier = ((ProfileWizardActivity) this.extra).getResources().getIdentifier(resourceName, "drawable", ((ProfileWizardActivity) this.extra).getPackageName());
                    if (identifier != 0) {
                        imageView.setImageResource(identifier);
                    } else {
                        imageView.setImageResource(R.drawable.ic_profile_default);
                    }
                } else {
                    // Converts a 12 dp corner radius to pixels, for example 24 px at density 2.0.
                    float radius = ((ProfileWizardActivity) this.extra).getResources().getDisplayMetrics().density * 12.0f;
                    String url = avatarItem.getUrl();
                    ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                    ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
                    imageRequestBuilder.data(url);
                    imageRequestBuilder.target(imageView);
                    imageRequestBuilder.crossfade(true);
                    imageRequestBuilder.transformations(new RoundedCornersTransformation(radius));
                    // Coil loads remote images asynchronously into the ImageView and shows the
                    // default icon if the load fails.
                    imageRequestBuilder.error(R.drawable.ic_profile_default);
                    imageLoader.enqueue(imageRequestBuilder.build());
                }
                avatarViewHolder.itemView.setOnClickListener(new ActionClickListener(15, this, avatarItem));
                avatarViewHolder.itemView.setOnKeyListener(new KeyClickListener(9));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // attachToRoot is false because RecyclerView attaches the row view itself.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false);
                Intrinsics.checkNotNull(inflate);
                return new ServerViewHolder(inflate);
            case 1:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_lock, viewGroup, false);
                Intrinsics.checkNotNull(inflate2);
                return new CategoryViewHolder(inflate2);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // Kind 2 inflates with the activity's own LayoutInflater rather than one from the
                // parent's context.
                View inflate3 = ((ProfileWizardActivity) this.extra).getLayoutInflater().inflate(R.layout.item_avatar, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate3, "inflate(...)");
                return new AvatarViewHolder(inflate3);
        }
    }

    /**
     * Kind 1 category list; the Set in extra holds the hidden category ids and is stored as given.
     */
    public ItemAdapter(List list, Set set, kotlin.jvm.functions.Function2 categoryToggleAction) {
        this.kind = 1;
        this.items = list;
        this.extra = set;
        this.callback = categoryToggleAction;
    }

    /**
     * Kind 0 starts with no items and no callback, so server clicks do nothing until callback is
     * set; extra and callback are non-final fields.
     */
    public ItemAdapter() {
        this.kind = 0;
        this.extra = "";
        this.items = new ArrayList();
    }
}
