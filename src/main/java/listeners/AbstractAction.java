package listeners;

import data.ResultData;

public abstract class AbstractAction {
    public final int priority;
    public final int retries;

    public abstract void run(ResultData database);

    /**
     * priority and retries are fixed at construction; subclasses supply only run.
     */
    public AbstractAction(int priority, int retries) {
        this.priority = priority;
        this.retries = retries;
    }
}
