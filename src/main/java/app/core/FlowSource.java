package app.core;

import app.function.SuspendFunction2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource {
  Flow getFlow();

  /**
   * Takes a Continuation, so the result may be the coroutine suspension marker.
   */
  Object send(SuspendFunction2 block, Continuation continuation);
}
