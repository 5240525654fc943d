/*
 * Click listener with two modes, chosen by the order of the constructor arguments: (host, id) sets
 * mode 0 and (key, host) sets mode 1. Mode 0 passes the click on to the button stored under the id
 * in the host's buttons map. Mode 1 either opens a menu dialog built from the host's visible
 * buttons, or clicks one of three content cards found by name. Both modes act only on the host
 * given at construction.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;
import app.base.DialogAction;
import app.core.ClickAction;
import app.dialog.CoroutineHelpers;
import app.dispatch2.HostActivity;
import app.util.ActionTask;

import android.view.View;

import com.lorvorio.g3player.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NavClickListener implements View.OnClickListener {
    public final HomeScreen host;
    public final int mode;
    public final String argument;

    /**
     * Mode 0; the argument is a key of host.buttons.
     */
    public NavClickListener(HomeScreen host, String btnId) {
        this.mode = 0;
        this.host = host;
        this.argument = btnId;
    }

    /**
     * Mode 1; the argument is "menu" or a content type key.
     */
    public NavClickListener(String str, HomeScreen homeScreen) {
        this.mode = 1;
        this.argument = str;
        this.host = homeScreen;
    }

    @Override
    public final void onClick(View view) {
        HomeScreen host = this.host;
        String argument = this.argument;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(argument, "$id");
                ((View) kotlin.collections.MapsKt.getValue(host.buttons, argument)).performClick();
                return;
            default:
                Intrinsics.checkNotNullParameter(argument, "$key");
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (Intrinsics.areEqual(argument, "menu")) {
                    // Seven candidate entries, each pairing a button id with its label; their
                    // order here is their order in the dialog.
                    kotlin.Pair[] pairArr = {new kotlin.Pair("btnHistorico", host.activity.getString(R.string.mobile_history)), new kotlin.Pair("btnListas", host.activity.getString(R.string.mobile_lists)), new kotlin.Pair("btnConfig", host.activity.getString(R.string.mobile_settings)), new kotlin.Pair("btnSettings", host.activity.getString(R.string.mobile_notifications)), new kotlin.Pair("btnVelocidade", host.activity.getString(R.string.mobile_speed)), new kotlin.Pair("btnProfileIcon", host.activity.getString(R.string.mobile_profile)), new kotlin.Pair("btnSair", host.activity.getString(R.string.mobile_exit))};
                    Iterable items = kotlin.collections.CollectionsKt.listOf(pairArr);
                    String string = host.activity.getString(R.string.mobile_home);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    List homeAction = kotlin.collections.CollectionsKt.listOf(new DialogAction(string, new ClickAction(9, host)));
                    Iterable<kotlin.Pair> itemPairs = items;
                    // only offer entries whose button is shown
                    List visiblePairs = new ArrayList();
                    for (Object obj : itemPairs) {
                        // Buttons hidden with GONE are left out and INVISIBLE ones stay. Every id
                        // must be in host.buttons, or getValue throws.
                        if (((View) kotlin.collections.MapsKt.getValue(host.buttons, (String) ((kotlin.Pair) obj).getFirst())).getVisibility() != View.GONE) {
                            visiblePairs.add(obj);
                        }
                    }
                    Iterable<kotlin.Pair> itemsList = visiblePairs;
                    Collection destination = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(itemsList, 10));
                    for (kotlin.Pair pair : itemsList) {
                        String label = (String) pair.getSecond();
                        String name = (String) pair.getFirst();
                        // Each entry runs an ActionTask that carries the host and the button id.
                        destination.add(new DialogAction(label, new ActionTask(4, host, (Object) name)));
                    }
                    Iterable actions = (Iterable) destination;
                    // The home entry is appended last, so the dialog always has at least that
                    // entry, even when every button is hidden.
                    List menuActions = kotlin.collections.CollectionsKt.plus(actions, homeAction);
                    HostActivity activity = host.activity;
                    String string2 = activity.getString(R.string.mobile_menu);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    CoroutineHelpers.showActionDialog(activity, string2, menuActions);
                } else {
                    // "live" picks cardLive, "movie" picks cardMovies, and any other key, such as
                    // "series", picks cardSeries.
                    View it = host.findViewByName(Intrinsics.areEqual(argument, "live") ? "cardLive" : Intrinsics.areEqual(argument, "movie") ? "cardMovies" : "cardSeries");
                    it.performClick();
                }
                return;
        }
    }
}
