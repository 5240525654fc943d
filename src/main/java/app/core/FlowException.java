/*
 * An IOException subtype whose message and cause are passed straight to IOException.
 */
package app.core;

import java.io.IOException;

public final class FlowException extends IOException {
  public FlowException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
