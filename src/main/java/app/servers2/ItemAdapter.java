package app.servers2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.w0_2;
import androidx.recyclerview.widget.x1_2;

import app.home2.ActionClickListener;
import app.home2.KeyClickListener;
import app.iptv.reload.ClickHandler;
import app.parental.CategoryToggleAction;
import app.parental.CategoryToggleListener;
import app.parental.CategoryViewHolder;
import app.prefs.NameSanitizer;
import app.profile.AvatarViewHolder;
import app.profile.WizardUrlPinHandler;

import c9.b_2;

import com.lorvorio.g3player.R;
import com.lorvorio.g3player.data.model.IptvServer;
import com.lorvorio.playercore.data.model.AvatarItem;
import com.lorvorio.playercore.data.model.Category;
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity;

import app.viewrequest.i_2;

import g9.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.text.k_2;

import core.n_2;

/**
 * One adapter for three lists, with kind fixed by the constructor. extra and callback are cast
 * according to kind, so a mismatched pairing throws ClassCastException.
 */
public final class ItemAdapter extends w0_2 {
    // 0 servers, 1 category locks, 2 avatars
    public final int kind;
    // current DNS, hidden category ids or the wizard activity, depending on kind
    public Object extra;
    public final List items;
    public w8.a callback;

    /**
     * Avatar picker. The activity supplies the resources, the package name and the layout
     * inflater.
     */
    public ItemAdapter(ProfileWizardActivity profileWizardActivity, List list, WizardUrlPinHandler wizardUrlPinHandler) {
        this.kind = 2;
        b_2.B("items", list);
        this.extra = profileWizardActivity;
        this.items = list;
        this.callback = wizardUrlPinHandler;
    }

    @Override
    public final int getItemCount() {
        // All kinds count the same list.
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
    public final void onBindViewHolder(x1_2 holder, int position) {
        switch (this.kind) {
            case 0:
                ServerViewHolder serverViewHolder = (ServerViewHolder) holder;
                b_2.B("holder", serverViewHolder);
                IptvServer iptvServer = (IptvServer) this.items.get(position);
                // For servers, extra must be a String. callback stays null unless it is assigned
                // after construction.
                String str = (String) this.extra;
                l_2 channelCallback = (l_2) this.callback;
                b_2.B("server", iptvServer);
                b_2.B("currentDns", str);
                n9.d_2 urlPattern = NameSanitizer.URL_PATTERN;
                // Name candidates are tried in order: display name, then servidor, then "Lista N".
                // N is the 1-based adapter position, so the third row gets "Lista 3".
                String displayName = NameSanitizer.orDefault(iptvServer.getNome_exibicao(), NameSanitizer.orDefault(iptvServer.getServidor(), "Lista " + (serverViewHolder.getAdapterPosition() + 1)));
                serverViewHolder.nameView.setText(displayName);
                String str2 = "";
                TextView textView = serverViewHolder.dnsView;
                textView.setText(str2);
                // The DNS line is always cleared and GONE (8).
                textView.setVisibility(8);
                String vencimento_sub = iptvServer.getVencimento_sub();
                TextView textView2 = serverViewHolder.expirationView;
                textView2.setVisibility(0);
                // A null or empty date shows "Sem vencimento". Otherwise it reads, for example,
                // "Vence: " followed by the date.
                if (vencimento_sub == null || vencimento_sub.length() == 0) {
                    vencimento_sub = "Sem vencimento";
                } else {
                    vencimento_sub = "Vence: ".concat(vencimento_sub);
                }
                textView2.setText(vencimento_sub);
                boolean isActive = b_2.k(iptvServer.getDns(), str);
                // INVISIBLE (4) rather than GONE keeps inactive rows laid out the same as the
                // active one.
                serverViewHolder.activeIndicator.setVisibility(isActive ? 0 : 4);
                String str3 = isActive ? "Ativo" : "Usar";
                TextView textView3 = serverViewHolder.selectButton;
                textView3.setText(str3);
                // The active row's button is dimmed and its listener ignores clicks.
                textView3.setAlpha(isActive ? 0.5f : 1.0f);
                // Listeners are rebuilt on each bind because holders are reused across positions.
                textView3.setOnClickListener(new ServerClickListener(isActive, channelCallback, iptvServer, 0));
                serverViewHolder.itemView.setOnClickListener(new ServerClickListener(isActive, channelCallback, iptvServer, 1));
                return;
            case 1:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                b_2.B("holder", categoryViewHolder);
                Category category = (Category) this.items.get(position);
                String categoryName = category.getCategoryName();
                categoryViewHolder.nameView.setText(categoryName);
                // The switch is checked when the category id is in the extra set.
                boolean contains = ((Set) this.extra).contains(category.getCategoryId());
                Switch hideSwitch = categoryViewHolder.hideSwitch;
                hideSwitch.setChecked(contains);
                hideSwitch.setOnCheckedChangeListener(new CategoryToggleListener(this, category));
                categoryViewHolder.itemView.setOnClickListener(new ClickHandler(5, categoryViewHolder));
                return;
            default:
                AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
                b_2.B("holder", avatarViewHolder);
                AvatarItem avatarItem = (AvatarItem) this.items.get(position);
                boolean isLocal = k_2.N0(avatarItem.getUrl(), "local:", false);
                ImageView imageView = avatarViewHolder.avatarImage;
                // Local avatars are drawables looked up by name in the activity's package.
                // Identifier 0 means no such resource, so the default avatar is used.
                if (isLocal) {
                    String resourceName = k_2.E0("local:", avatarItem.getUrl());
                    int identifier = ((ProfileWizardActivity) this.extra).getResources().getIdentifier(resourceName, "drawable", ((ProfileWizardActivity) this.extra).getPackageName());
                    if (identifier != 0) {
                        imageView.setImageResource(identifier);
                    } else {
                        imageView.setImageResource(R.drawable.ic_profile_default);
                    }
                } else {
                    // The radius is 12 dp in pixels, for example 24 at density 2.0.
                    float radius = ((ProfileWizardActivity) this.extra).getResources().getDisplayMetrics().density * 12.0f;
                    String url = avatarItem.getUrl();
                    n_2 imageLoader = u2.a.a(imageView.getContext());
                    i_2 imageRequestBuilder = new i_2(imageView.getContext());
                    imageRequestBuilder.c = url;
                    imageRequestBuilder.f(imageView);
                    imageRequestBuilder.b(true);
                    imageRequestBuilder.g(new h3.b_2(radius));
                    imageRequestBuilder.d(R.drawable.ic_profile_default);
                    imageLoader.b(imageRequestBuilder.a());
                }
                avatarViewHolder.itemView.setOnClickListener(new ActionClickListener(15, this, avatarItem));
                avatarViewHolder.itemView.setOnKeyListener(new KeyClickListener(9));
                return;
        }
    }

    @Override
    public final x1_2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.kind) {
            case 0:
                b_2.B("parent", viewGroup);
                // attachToRoot is false because RecyclerView attaches the item view itself.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false);
                b_2.y(inflate);
                return new ServerViewHolder(inflate);
            case 1:
                b_2.B("parent", viewGroup);
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_lock, viewGroup, false);
                b_2.y(inflate2);
                return new CategoryViewHolder(inflate2);
            default:
                b_2.B("parent", viewGroup);
                // Avatar rows are inflated with the activity's inflater.
                View inflate3 = ((ProfileWizardActivity) this.extra).getLayoutInflater().inflate(R.layout.item_avatar, viewGroup, false);
                b_2.A("inflate(...)", inflate3);
                return new AvatarViewHolder(inflate3);
        }
    }

    /**
     * Category locks. extra is the set of hidden category ids. The list is used as given, without
     * the null check that kind 2 applies.
     */
    public ItemAdapter(List list, Set set, CategoryToggleAction categoryToggleAction) {
        this.kind = 1;
        this.items = list;
        this.extra = set;
        this.callback = categoryToggleAction;
    }

    /**
     * The server list starts empty, with current DNS "" and a null callback until they are
     * assigned.
     */
    public ItemAdapter() {
        this.kind = 0;
        this.extra = "";
        this.items = new ArrayList();
    }
}
