package app.home2;

import android.content.Intent;
import android.os.Handler;

import app.review.ReviewResultHolder;
import app.review.ReviewResultReceiver;
import app.reviewapi.ReviewManager;
import app.taskutil.TaskUtil;
import app.tasks.OnCompleteListener;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import com.lorvorio.g3player.ui.home.HomeActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

/**
 * Completion listener for the review-info request. On success it either does nothing (a no-op
 * result) or opens the Play Core dialog wrapper activity for the review flow.
 */
public final class ReviewFlowListener implements OnCompleteListener {
    public final ReviewManager manager;
    public final HomeActivity activity;

    public ReviewFlowListener(ReviewManager manager, HomeActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        // A failed task is ignored and no dialog is opened.
        if (task.isSuccessful()) {
            ReviewResultHolder info = (ReviewResultHolder) task.getResult();
            if (info.isNoOp) {
                TaskUtil.completedTask(null);
            } else {
                // Launch the review dialog through the Play Core wrapper activity
                Intent intent = new Intent(this.activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.pendingIntent);
                // Carries the host window's current system UI visibility flags over to the wrapper
                // activity.
                intent.putExtra("window_flags", this.activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource source = new TaskCompletionSource();
                // The result receiver is tied to the manager's handler and to a new completion
                // source created for this launch.
                intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) this.manager.handler, source));
                this.activity.startActivity(intent);
            }
        }
    }
}
