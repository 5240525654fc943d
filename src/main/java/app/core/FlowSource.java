/*
 * Contract for a source that exposes a Flow to observe and a suspending send taking a two-argument
 * function and a Continuation.
 */
package app.core;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource {
  Flow getFlow();

  Object send(Function2 block, Continuation continuation);
}
