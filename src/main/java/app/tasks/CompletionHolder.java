/*
 * Holds one ListenerAdapter; its no-argument form creates its own fresh task handle.
 */
package app.tasks;

public final class CompletionHolder {
    public final ListenerAdapter signal = new ListenerAdapter();
}
