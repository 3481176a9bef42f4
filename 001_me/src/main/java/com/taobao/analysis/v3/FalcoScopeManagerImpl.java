/*
 * Builds Falco scopes on top of the OpenTracing scope manager. Each activate call, for a Falco
 * span or a plain span, wraps the span in a new FalcoScopeImpl tied to this manager, and
 * activeSpan returns the superclass's active span cast to FalcoSpan. Every public method first
 * asks the hot-patch runtime whether its id is supported, and if so returns the dispatcher's
 * result instead.
 */
package com.taobao.analysis.v3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.impl.OTScopeManager;

/**
 * An {@link FalcoScopeManager} implementation based on
 * {@link OTScopeManager}.
 *
 */

public class FalcoScopeManagerImpl extends OTScopeManager implements FalcoScopeManager {

  // Hot-patch dispatcher; a method it supports is forwarded to it.
  private static transient IpChange $ipChange;

  /**
   * Package-private, so only classes in this package can create the manager.
   */
  FalcoScopeManagerImpl() {
  }

  @Override
  public FalcoScope activate(FalcoSpan span) {
      if (AndroidInstantRuntime.support($ipChange, "152047")) {
          return (FalcoScope) $ipChange.ipc$dispatch("152047", new Object[]{this, span});
      } else {
          return new FalcoScopeImpl(this, span);
      }
  }

  @Override
  public FalcoScope activate(Span span) {
      if (AndroidInstantRuntime.support($ipChange, "152050")) {
          return (FalcoScope) $ipChange.ipc$dispatch("152050", new Object[]{this, span});
      } else {
          return new FalcoScopeImpl(this, span);
      }
  }

  @Override
  public FalcoSpan activeSpan() {
      if (AndroidInstantRuntime.support($ipChange, "152055")) {
          return (FalcoSpan) $ipChange.ipc$dispatch("152055", new Object[]{this});
      } else {
          // A null active span passes the cast, but a span that is not a FalcoSpan makes it throw
          // ClassCastException.
          return (FalcoSpan) super.activeSpan();
      }
  }
}
