/*
 * A DataStoreState that holds the Throwable behind a failure; a null exception is rejected with an
 * exception in the constructor.
 */
package app.core;


public final class FailedResult extends DataStoreState {

  public final Throwable exception;

  public FailedResult(final Throwable finalException) {
    super();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(finalException, "finalException");
    this.exception = finalException;
  }
}
