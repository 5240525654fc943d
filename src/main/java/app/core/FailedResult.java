package app.core;

import app.lang.Checks;

public final class FailedResult extends DataStoreState {

  public final Throwable exception;

  public FailedResult(final Throwable finalException) {
    super();
    // Null check on the exception before it is stored.
    Checks.notNullParameter("finalException", finalException);
    this.exception = finalException;
  }
}
