/*
 * Callback interface that maps a FlowException to a result object through handle.
 */
package app.core;

public interface ResultHandler {
  Object handle(final FlowException err);
}
