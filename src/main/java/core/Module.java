/*
 * Extends BaseModule and exposes one shared ModuleDefaults instance as DEFAULT.
 */
package core;

import app.viewrequest.BaseModule;

public interface Module extends BaseModule {
    public static final ModuleDefaults DEFAULT = new ModuleDefaults();
}
