/*
 * Callback that maps a successful value to a new Task and may throw JSONException.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;

public interface SuccessContinuation {
    Task then(Object value) throws JSONException;
}
