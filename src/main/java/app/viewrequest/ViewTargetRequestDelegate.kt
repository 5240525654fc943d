package app.viewrequest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import core.ImageLoader
import image.lifecycle.AnimatedImageTracker
import image.lifecycle.ImageViewTarget
import image.util.getRequestManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A [RequestDelegate] for an [ImageRequest] that writes to an [ImageViewTarget].
 * When [start] is called, it cancels any previous request writing to the same
 * [ImageViewTarget] and sets up the lifecycle observers for the current request.
 */
internal class ViewTargetRequestDelegate(
    val imageLoader: ImageLoader,
    val request: ImageRequest,
    val target: AnimatedImageTracker,
    val lifecycle: Lifecycle,
    val job: Job
) : RequestDelegate {

    override fun start() {
        lifecycle.addObserver(this)
        (target as? LifecycleObserver)?.let { observer ->
            lifecycle.removeObserver(observer)
            lifecycle.addObserver(observer)
        }
        val requestManager = getRequestManager((target as ImageViewTarget).imageView)
        // Cancel the request previously attached to the same view.
        requestManager.manager?.apply {
            job.cancel()
            (target as? LifecycleObserver)?.let(lifecycle::removeObserver)
            lifecycle.removeObserver(this)
        }
        requestManager.manager = this
    }

    override fun complete() {
        // NOP
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val requestManager = getRequestManager((target as ImageViewTarget).imageView)
        // Locked because onDestroy may run while another cleanup job is being launched for the
        // same view.
        synchronized(requestManager) {
            requestManager.job?.cancel()
            // Main.immediate runs the cleanup at once when already on the main thread; any earlier
            // pending cleanup was cancelled above.
            requestManager.job = GlobalScope.launch(Dispatchers.Main.immediate) {
                requestManager.manager?.apply {
                    job.cancel()
                    (target as? LifecycleObserver)?.let(lifecycle::removeObserver)
                    lifecycle.removeObserver(this)
                }
                requestManager.manager = null
            }
            requestManager.owner = null
        }
    }

    override fun onViewDetached() {
        // Defer queuing when the view gets attached.
        val view = (target as ImageViewTarget).imageView
        // Only a view that is still detached is handled here; an attached view leaves the request
        // running.
        if (view.isAttachedToWindow) return
        val requestManager = getRequestManager(view)
        requestManager.manager?.apply {
            job.cancel()
            (target as? LifecycleObserver)?.let(lifecycle::removeObserver)
            lifecycle.removeObserver(this)
        }
        // Kept as manager so that attaching the view restarts this request.
        requestManager.manager = this
        // Ends the current request; it resumes through onViewAttachedToWindow.
        throw CancellationException("'ViewTarget.view' must be attached to a window.")
    }
}
