/*
 * Holds two shared instances built once, at class initialization, with fixed arguments.
 */
package app.defaults;

import app.status.AppHolder;
import app.status.DatabaseProvider;

public abstract class PlayerDefaults {
    public static final DatabaseProvider sharedPool = new DatabaseProvider(19);
    public static final AppHolder sharedFactory = new AppHolder(20);
}
