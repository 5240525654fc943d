/*
 * Holds three shared step objects built once when the class loads: two AppHolder instances, with
 * 18 and 19, and one DatabaseProvider with 18.
 */
package app.events;

import app.status.AppHolder;
import app.status.DatabaseProvider;

public abstract class EventMigrations {
    public static final AppHolder firstStep;
    public static final DatabaseProvider secondStep;
    public static final AppHolder thirdStep;

    static {
        firstStep = new AppHolder(18);
        secondStep = new DatabaseProvider(18);
        thirdStep = new AppHolder(19);
    }
}
