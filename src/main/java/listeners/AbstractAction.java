/*
 * Base for actions run against a SupportSQLiteDatabase. Subclasses supply run, and each instance
 * carries two fixed integers, priority and retries.
 */
package listeners;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AbstractAction {
    public final int priority;
    public final int retries;

    public abstract void run(SupportSQLiteDatabase database);

    public AbstractAction(int priority, int retries) {
        this.priority = priority;
        this.retries = retries;
    }
}
