package app.home2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import com.lorvorio.g3player.ui.home.HomeActivity;

/**
 * Completion listener for the review-info request. On success it hands the review info to the
 * manager, which opens the Play review dialog (or does nothing for a no-op result).
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final HomeActivity activity;

    public ReviewFlowListener(ReviewManager manager, HomeActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // A failed task is ignored and no dialog is opened.
        if (task.isSuccessful()) {
            this.manager.launchReviewFlow(this.activity, task.getResult());
        }
    }
}
