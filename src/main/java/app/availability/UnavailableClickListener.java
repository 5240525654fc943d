/*
 * Turns clicks on ListUnavailableActivity's controls into navigation. A single listener class
 * serves all of them, and the action code fixed at construction chooses what a click does. Both
 * fields are final, so each click acts on the same activity in the same way.
 */
package app.availability;

import android.content.Intent;
import android.view.View;

import com.lorvorio.g3player.ui.availability.ListUnavailableActivity;
import com.lorvorio.g3player.ui.lists.ListsActivity;

public final class UnavailableClickListener implements View.OnClickListener {
    /**
     * Selects the click's behaviour: 0 opens the date settings, 1 and any unlisted value return to
     * the splash, 2 opens the lists screen, and 3 finishes the task's activities.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ ListUnavailableActivity activity;

    public /* synthetic */ UnavailableClickListener(ListUnavailableActivity listUnavailableActivity, int action) {
        this.action = action;
        this.activity = listUnavailableActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ListUnavailableActivity listUnavailableActivity = this.activity;
        switch (action) {
            case 0:
                int dateFlags = ListUnavailableActivity.DEFAULT_FLAGS;
                // Open the date settings, falling back to the general settings screen.
                try {
                    listUnavailableActivity.startActivity(new Intent("android.settings.DATE_SETTINGS"));
                    return;
                } catch (Exception e) {
                    // Reached when starting the date settings intent throws, for example when no
                    // activity handles it; if the general settings screen also fails, the click
                    // does nothing.
                    try {
                        listUnavailableActivity.startActivity(new Intent("android.settings.SETTINGS"));
                        return;
                    } catch (Exception settingsError) {
                        return;
                    }
                }
            case 1:
                int splashFlags = ListUnavailableActivity.DEFAULT_FLAGS;
                listUnavailableActivity.returnToSplash();
                return;
            case 2:
                int listsFlags = ListUnavailableActivity.DEFAULT_FLAGS;
                listUnavailableActivity.startActivity(new Intent(listUnavailableActivity, (Class<?>) ListsActivity.class));
                return;
            case 3:
                int exitFlags = ListUnavailableActivity.DEFAULT_FLAGS;
                // Finishes this activity and every activity below it in the task that has the same
                // affinity.
                listUnavailableActivity.finishAffinity();
                return;
            default:
                int fallbackFlags = ListUnavailableActivity.DEFAULT_FLAGS;
                listUnavailableActivity.returnToSplash();
                return;
        }
    }
}
