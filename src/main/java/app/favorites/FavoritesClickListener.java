/*
 * One click listener class serving the favorites screen's back and tab buttons. The kind fixed at
 * construction decides whether a click closes FavoritesActivity or asks it to switch to one
 * CategoryCount tab.
 */
package app.favorites;

import android.view.View;

import app.adapters.CategoryCount;
import com.lorvorio.playercore.ui.favorites.FavoritesActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FavoritesClickListener implements View.OnClickListener {
    public final FavoritesActivity activity;
    // 0 closes the screen, 1-3 switch to the live, movies or series tab
    public final int kind;

    public FavoritesClickListener(FavoritesActivity favoritesActivity, int i) {
        this.activity = favoritesActivity;
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FavoritesActivity favoritesActivity = this.activity;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(favoritesActivity, "this$0");
                favoritesActivity.finish();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(favoritesActivity, "this$0");
                favoritesActivity.selectTab(CategoryCount.LIVE);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(favoritesActivity, "this$0");
                favoritesActivity.selectTab(CategoryCount.MOVIES);
                break;
            // Any kind above 2 lands here, so a value outside 0 to 3 still selects the series tab
            // instead of failing.
            default:
                Intrinsics.checkNotNullParameter(favoritesActivity, "this$0");
                favoritesActivity.selectTab(CategoryCount.SERIES);
                break;
        }
    }
}
