/*
 * Defines four shared ContentState instances, loading, idle, Unchanged and Refreshed, none holding
 * data of its own.
 */
package app.portal.sync;

import state.LoadState;

/** Estados sem dados próprios. */
public final class ContentState extends LoadState {
    public static final ContentState loading = new ContentState();

    public static final ContentState idle = new ContentState();

    public static final ContentState Unchanged = new ContentState();

    public static final ContentState Refreshed = new ContentState();
}
