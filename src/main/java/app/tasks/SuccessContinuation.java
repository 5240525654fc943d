package app.tasks;

import org.json.JSONException;

public interface SuccessContinuation {
    /**
     * Called with a value; it may throw JSONException while building the next task.
     */
    TaskHandleImpl then(Object value) throws JSONException;
}
