/*
 * Unchecked exception carrying a message and a cause; errorCode is a constant zero.
 */
package app.tasks;

public final class DeferredException extends IllegalStateException {
    public static final int errorCode = 0;

    public DeferredException(String string, Throwable throwable) {
        super(string, throwable);
    }
}
