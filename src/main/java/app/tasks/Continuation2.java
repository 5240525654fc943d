package app.tasks;

/**
 * Receives the task itself rather than its result, so outcome checks belong to the implementation.
 */
public interface Continuation2 {
    Object apply(TaskHandle task);
}
