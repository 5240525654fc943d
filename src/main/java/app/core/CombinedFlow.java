/*
 * Implements a Flow whose collect depends on mode. In mode 0, source is a single upstream Flow
 * whose values are passed through a StateFlowCollector. In any other mode, source is a Flow array
 * that is combined through kotlinx's combineInternal. In both branches the coroutine-suspended
 * marker is returned unchanged so the caller suspends; otherwise the shared UnitValue instance is
 * returned.
 */
package app.core;

import app.result.UnitValue;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

import work.constraints.TransformLambda;

/**
 * Adaptador responsável por coordenar operações de Flow.
 */
public final class CombinedFlow implements Flow {

  /**
   * Mode 0 means source is one Flow; any other value means source is a Flow array, and the cast in
   * collect fails if it is not.
   */
  public final int mode;
  public final Object source;

  public CombinedFlow(int mode, Object source) {
    this.mode = mode;
    this.source = source;
  }

  public Object collect(FlowCollector collector, Continuation continuation) {
    // Value returned when the delegated collection finishes without suspending.
    Object collector2 = UnitValue.INSTANCE;
    switch (this.mode) {
      case 0: {
        Object collected = ((Flow) this.source).collect(new StateFlowCollector(0, collector), continuation);
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : collector2;
      }
      default: {
        Flow[] flows = (Flow[]) this.source;
        // ClickAction(5, flows) fills the array-factory parameter of combineInternal and
        // TransformLambda(null, 0) fills the transform parameter.
        Object combined = CombineKt.combineInternal(collector, flows, new ClickAction(5, flows), new TransformLambda(null, 0), continuation);
        return combined == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? combined : collector2;
      }
    }
  }
}
