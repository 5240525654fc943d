package app.core;

import app.function.SuspendFunction2;
import app.lang.Checks;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableDeferred;

public final class PendingRequest extends DataStoreMessage {

  public final SuspendFunction2 request;
  public final CompletableDeferred ack;
  public final DataStoreState response;
  public final CoroutineContext callerContext;

  /**
   * Only ack and callerContext are checked, before any field is set; request and response may be
   * null.
   */
  public PendingRequest(final SuspendFunction2 request, final CompletableDeferred ack, final DataStoreState response, final CoroutineContext callerContext) {
    super();
    Checks.notNullParameter("ack", ack);
    Checks.notNullParameter("callerContext", callerContext);
    this.request = request;
    this.ack = ack;
    this.response = response;
    this.callerContext = callerContext;
  }
}
