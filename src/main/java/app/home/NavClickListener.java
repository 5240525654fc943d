package app.home;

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

/**
 * mode 0 forwards a click to the named button in host.buttons. mode 1 handles a nav key: "menu"
 * opens the menu, any other key clicks a content card.
 */
public final class NavClickListener implements View.OnClickListener {
    public final HomeScreen host;
    public final int mode;
    public final String argument;

    /**
     * The two constructors differ only in argument order, and that order alone picks the mode.
     */
    public NavClickListener(HomeScreen host, String btnId) {
        this.mode = 0;
        this.host = host;
        this.argument = btnId;
    }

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
                c9.b_2.B("this$0", host);
                c9.b_2.B("$id", argument);
                ((View) x8.l_2.e1(host.buttons, argument)).performClick();
                return;
            default:
                c9.b_2.B("$key", argument);
                c9.b_2.B("this$0", host);
                if (c9.b_2.k(argument, "menu")) {
                    // Menu entries in display order, each pairing a button id with its label.
                    w8.g_2[] pairArr = {new w8.g_2("btnHistorico", host.activity.getString(R.string.mobile_history)), new w8.g_2("btnListas", host.activity.getString(R.string.mobile_lists)), new w8.g_2("btnConfig", host.activity.getString(R.string.mobile_settings)), new w8.g_2("btnSettings", host.activity.getString(R.string.mobile_notifications)), new w8.g_2("btnVelocidade", host.activity.getString(R.string.mobile_speed)), new w8.g_2("btnProfileIcon", host.activity.getString(R.string.mobile_profile)), new w8.g_2("btnSair", host.activity.getString(R.string.mobile_exit))};
                    Iterable items = z6.a.n0(pairArr);
                    String string = host.activity.getString(R.string.mobile_home);
                    c9.b_2.A("getString(...)", string);
                    // The home entry is built separately and is never filtered by button
                    // visibility.
                    List homeAction = z6.a.m0(new DialogAction(string, new ClickAction(9, host)));
                    Iterable<w8.g_2> itemPairs = items;
                    // only offer entries whose button is shown
                    List visiblePairs = new ArrayList();
                    for (Object obj : itemPairs) {
                        // Only GONE buttons are dropped; INVISIBLE ones are still offered.
                        if (((View) x8.l_2.e1(host.buttons, ((w8.g_2) obj).b)).getVisibility() != View.GONE) {
                            visiblePairs.add(obj);
                        }
                    }
                    Iterable<w8.g_2> itemsList = visiblePairs;
                    Collection destination = new ArrayList(f9.i_2.S0(itemsList));
                    for (w8.g_2 pair : itemsList) {
                        String label = (String) pair.c;
                        String name = (String) pair.b;
                        // Each entry keeps the button id, not the view.
                        destination.add(new DialogAction(label, new ActionTask(4, host, (Object) name)));
                    }
                    Iterable actions = (Iterable) destination;
                    List menuActions = x8.o_2.k1(actions, homeAction);
                    HostActivity activity = host.activity;
                    String string2 = activity.getString(R.string.mobile_menu);
                    c9.b_2.A("getString(...)", string2);
                    CoroutineHelpers.showMenu(activity, string2, menuActions);
                } else {
                    // Any key other than "menu", "live" or "movie" opens the series card.
                    View it = host.findViewByName(c9.b_2.k(argument, "live") ? "cardLive" : c9.b_2.k(argument, "movie") ? "cardMovies" : "cardSeries");
                    it.performClick();
                }
                return;
        }
    }
}
