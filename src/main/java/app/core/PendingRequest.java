/*
 * A DataStoreMessage that holds four immutable fields: a SuspendFunction2 request, a
 * CompletableDeferred named ack, a DataStoreState and the caller's CoroutineContext.
 */
package app.core;

import app.function.SuspendFunction2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableDeferred;

public final class PendingRequest extends DataStoreMessage {

  public final SuspendFunction2 request;
  public final CompletableDeferred ack;
  public final DataStoreState response;
  public final CoroutineContext callerContext;

  public PendingRequest(final SuspendFunction2 request, final CompletableDeferred ack, final DataStoreState response, final CoroutineContext callerContext) {
    super();
    // Only ack and callerContext are null-checked, so request and response may be null.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ack, "ack");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callerContext, "callerContext");
    this.request = request;
    this.ack = ack;
    this.response = response;
    this.callerContext = callerContext;
  }
}
