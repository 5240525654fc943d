/*
 * Exposes one static EmptyCollector instance, created once when the class is initialised.
 */
package app.core;

import app.flow.EmptyCollector;

public abstract class FlowConstants {

  public static final EmptyCollector INSTANCE = new EmptyCollector();
}
