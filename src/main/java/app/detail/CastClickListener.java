/*
 * Routes a click to the movie detail activity so it shows the actor dialog for one cast member,
 * positioned against the stored anchor view rather than the view that was clicked. Every value of
 * mode leads to the same call.
 */
package app.detail;

import android.view.View;

import com.lorvorio.playercore.data.model.CastMember;
import com.lorvorio.playercore.ui.detail.MovieDetailActivity;

public final class CastClickListener implements View.OnClickListener {

  public final int mode;
  public final MovieDetailActivity activity;
  public final CastMember member;
  /**
   * The view passed to showActorDialog, captured when the listener is built.
   */
  public final View anchor;

  public CastClickListener(
      MovieDetailActivity activity,
      CastMember member,
      View anchor,
      int mode) {
    this.mode = mode;
    this.activity = activity;
    this.member = member;
    this.anchor = anchor;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        activity.showActorDialog(member, anchor);
        return;
      default:
        activity.showActorDialog(member, anchor);
        return;
    }
  }
}
