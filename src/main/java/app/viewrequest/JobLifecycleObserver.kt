package app.viewrequest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/** A [RequestDelegate] that cancels its [job] when the [lifecycle] is destroyed. */
internal class JobLifecycleObserver(
    val lifecycle: Lifecycle,
    val job: Job
) : RequestDelegate {

    /**
     * Registering ties the job to the lifecycle; complete() unregisters it, so a finished
     * request's job is not cancelled on destroy.
     */
    override fun start() {
        lifecycle.addObserver(this)
    }

    override fun complete() {
        lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        job.cancel()
    }
}
