package app.viewrequest

import android.view.View
import android.view.View.OnAttachStateChangeListener
import androidx.lifecycle.LifecycleObserver
import core.ImageLoaderImpl
import kotlinx.coroutines.Job

/** Tracks the request delegate of a view and restarts or cancels it as the view is attached or detached. */
internal class ViewRequestManager : OnAttachStateChangeListener {

    var owner: RequestHandle? = null
    var job: Job? = null
    var manager: ViewTargetRequestDelegate? = null
    var isAttached = false

    override fun onViewAttachedToWindow(v: View) {
        manager?.apply {
            // Inside apply this still sets the manager's own flag; it is set only when a delegate
            // is tracked.
            isAttached = true
            (imageLoader as ImageLoaderImpl).restart(request)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        manager?.apply {
            // The delegate stays stored after detach, so a later attach restarts the same request.
            job.cancel()
            (target as? LifecycleObserver)?.let(lifecycle::removeObserver)
            lifecycle.removeObserver(this)
        }
    }
}
