/*
 * Shows a RecyclerView list of IPTV servers, binding each row's name, active marker, expiration
 * status, default-star state and button handlers. The owner supplies the callbacks. Button clicks
 * go through ServerClickListener to onSelect, onReload or onDelete, and the star button goes
 * through ActionClickListener2. isDefaultCheck decides from a resolved URL whether a row is
 * starred. The active row is the one whose DNS equals currentDns, which is final, so marking a
 * different server active needs a new adapter.
 */
package app.iptv.reload;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.home2.ActionClickListener2;
import app.prefs.AppHelper;
import app.prefs.DateUtils;
import app.prefs.NameSanitizer;

import com.lorvorio.g3player.G3App;
import com.lorvorio.g3player.R;
import com.lorvorio.g3player.data.model.IptvServer;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ServerListAdapter extends RecyclerView.Adapter {
    /**
     * Compared with each row's DNS via Objects.equals, so two null values also count as a match.
     */
    public final String currentDns;
    public final Function1 isDefaultCheck;
    public final Function1 onDelete;
    public final Function1 onReload;
    public final Function1 onSelect;
    public final Function2<IptvServer, String, kotlin.Unit> defaultStore;
    public final List servers;

    /**
     * Callback order matters: first the default check, then select, reload and delete, and the
     * last one is stored as defaultStore.
     */
    public ServerListAdapter(List list, String str, Function1 channelCallback, Function1 channelCallback2, Function1 channelCallback3, Function1 channelCallback4, Function2<IptvServer, String, kotlin.Unit> suspendFunction2) {
        this.servers = list;
        this.currentDns = str;
        this.isDefaultCheck = channelCallback;
        this.onSelect = channelCallback2;
        this.onReload = channelCallback3;
        this.onDelete = channelCallback4;
        this.defaultStore = suspendFunction2;
    }

    @Override
    public final int getItemCount() {
        return this.servers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ServerViewHolder serverViewHolder = (ServerViewHolder) viewHolder;
        IptvServer iptvServer = (IptvServer) this.servers.get(i);
        // Passes a one-based fallback label to sanitizeName together with the stored display name,
        // e.g. "Lista 1" for position 0.
        String sanitizeName = NameSanitizer.sanitizeName(iptvServer.getNome_exibicao(), "Lista " + (i + 1));
        serverViewHolder.nameView.setText(sanitizeName);
        boolean areEqual = Objects.equals(iptvServer.getDns(), this.currentDns);
        TextView textView = serverViewHolder.selectButton;
        if (areEqual) {
            textView.setText("  Lista ativa");
            textView.setBackgroundResource(R.drawable.btn_emerald_bg);
        } else {
            textView.setText("Usar");
            textView.setBackgroundResource(R.drawable.btn_server_select_bg);
        }
        Integer lista_ativa = iptvServer.getLista_ativa();
        // A missing flag counts as active; only a non-null value other than 1 marks the server
        // inactive.
        boolean z = lista_ativa == null || lista_ativa.intValue() == 1;
        String vencimento_sub = iptvServer.getVencimento_sub();
        if (vencimento_sub == null) {
            // An empty string stands in for a missing date, so the parse and the later length
            // check never see null.
            vencimento_sub = "";
        }
        Date parseDate = DateUtils.parseDate(vencimento_sub);
        // Whole days left until expiration; null when the date is missing or unparsable
        Long valueOf = parseDate == null ? null : Long.valueOf((parseDate.getTime() - System.currentTimeMillis()) / 86400000);
        // Checks run in order: an inactive flag wins over any date, then overdue, then two days or
        // fewer, then five or fewer. Anything later or undated falls to the last branch.
        if (!z) {
            serverViewHolder.statusView.setText("INATIVO");
            serverViewHolder.statusView.setTextColor(Color.parseColor("#f87171"));
            serverViewHolder.statusView.setBackgroundResource(R.drawable.status_badge_expiring);
        } else if (valueOf != null && valueOf.longValue() < 0) {
            serverViewHolder.statusView.setText("VENCIDO");
            serverViewHolder.statusView.setTextColor(Color.parseColor("#f87171"));
            serverViewHolder.statusView.setBackgroundResource(R.drawable.status_badge_expiring);
        } else if (valueOf != null && valueOf.longValue() <= 2) {
            serverViewHolder.statusView.setText("Expirando");
            serverViewHolder.statusView.setTextColor(Color.parseColor("#f87171"));
            serverViewHolder.statusView.setBackgroundResource(R.drawable.status_badge_expiring);
        } else if (valueOf != null && valueOf.longValue() <= 5) {
            serverViewHolder.statusView.setText("Expirando");
            serverViewHolder.statusView.setTextColor(Color.parseColor("#fbbf24"));
            serverViewHolder.statusView.setBackgroundResource(R.drawable.status_badge_expiring);
        } else {
            TextView textView2 = serverViewHolder.statusView;
            // Undated servers show "ATIVO" instead of a day count.
            if (valueOf != null) {
                textView2.setText("Faltam " + valueOf + " dias");
            } else {
                textView2.setText("ATIVO");
            }
            serverViewHolder.statusView.setTextColor(Color.parseColor("#34d399"));
            serverViewHolder.statusView.setBackgroundResource(R.drawable.status_badge_active);
        }
        // The expiration line is hidden for servers without a stored date, while their status
        // badge still renders.
        if (vencimento_sub.length() > 0) {
            serverViewHolder.expirationView.setText("Vence: ".concat(DateUtils.formatDate(vencimento_sub)));
            serverViewHolder.expirationView.setVisibility(View.VISIBLE);
        } else {
            serverViewHolder.expirationView.setVisibility(View.GONE);
        }
        String resolveServerUrl = AppHelper.resolveServerUrl(iptvServer.getDns(), iptvServer.getM3u(), iptvServer.getUsuario(), iptvServer.getSenha());
        if (resolveServerUrl == null) {
            // When AppHelper returns no URL, one built from DNS and user alone is used. That same
            // value goes to isDefaultCheck and to the star listener.
            resolveServerUrl = G3App.Companion.buildUrl(iptvServer.getDns(), iptvServer.getUsuario());
        }
        // The callback must return a Boolean, because the result is cast before unboxing.
        boolean booleanValue = ((Boolean) this.isDefaultCheck.invoke(resolveServerUrl)).booleanValue();
        int markerColor = ContextCompat.getColor(serverViewHolder.itemView.getContext(), R.color.now_playing_marker);
        ImageView imageView = serverViewHolder.defaultIcon;
        View view = serverViewHolder.defaultButton;
        if (booleanValue) {
            view.setBackgroundResource(R.drawable.btn_default_active_bg);
            imageView.setImageResource(R.drawable.ic_star);
            imageView.setColorFilter(markerColor);
            view.setContentDescription("N\u00e3o abrir sempre esta lista");
        } else {
            view.setBackgroundResource(R.drawable.btn_default_bg);
            imageView.setImageResource(R.drawable.ic_star_outline);
            imageView.setColorFilter(Color.parseColor("#64748b"));
            view.setContentDescription("Abrir sempre esta lista");
        }
        // New listeners are created on every bind, so a recycled row always acts on the server it
        // currently shows.
        serverViewHolder.itemView.setOnClickListener(new ServerClickListener(this, iptvServer, 0));
        textView.setOnClickListener(new ServerClickListener(this, iptvServer, 1));
        View view2 = serverViewHolder.reloadButton;
        view2.setOnClickListener(new ServerClickListener(this, iptvServer, 2));
        View view3 = serverViewHolder.deleteButton;
        view3.setOnClickListener(new ServerClickListener(this, iptvServer, 3));
        view.setOnClickListener(new ActionClickListener2(this, iptvServer, resolveServerUrl, 2));
        // Only the four buttons get the mode 0 dimming effect; the row itself keeps its default
        // focus look.
        Iterator it = java.util.Arrays.asList(new View[]{textView, view2, view, view3}).iterator();
        while (it.hasNext()) {
            ((View) it.next()).setOnFocusChangeListener(new FocusEffectListener(0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false);
        return new ServerViewHolder(inflate);
    }
}
