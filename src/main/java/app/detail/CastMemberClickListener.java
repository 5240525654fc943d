/*
 * Moves keyboard-free users to the actor dialog: a click hands the stored activity, cast member
 * and view to SeriesDetailActivity.showActorDialog. All three values and the mode are fixed in the
 * constructor, so one listener instance stays bound to a single member and its view for its whole
 * life.
 */
package app.detail;

import android.view.View;

import com.lorvorio.playercore.data.model.CastMember;
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

public final class CastMemberClickListener implements View.OnClickListener {
    public final int mode;
    public final SeriesDetailActivity activity;
    public final CastMember member;
    public final View memberView;

    public CastMemberClickListener(SeriesDetailActivity activity, CastMember member, View memberView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.member = member;
        this.memberView = memberView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches of the switch run the same steps, so mode 0 and every other mode value end
        // in the same dialog call.
        int mode = this.mode;
        View memberView = this.memberView;
        CastMember member = this.member;
        SeriesDetailActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = SeriesDetailActivity.DEFAULT_VALUE;
                // These checks throw before the dialog call if the activity, member or view is
                // null, so showActorDialog is reached only with non-null arguments.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(member, "$member");
                kotlin.jvm.internal.Intrinsics.checkNotNull(memberView);
                activity.showActorDialog(member, memberView);
                break;
            default:
                int defaultValue2 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(member, "$member");
                kotlin.jvm.internal.Intrinsics.checkNotNull(memberView);
                activity.showActorDialog(member, memberView);
                break;
        }
    }
}
