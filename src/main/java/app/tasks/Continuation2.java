/*
 * Single-method callback that receives a Task and returns any Object derived from it.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface Continuation2 {
    Object apply(Task task);
}
