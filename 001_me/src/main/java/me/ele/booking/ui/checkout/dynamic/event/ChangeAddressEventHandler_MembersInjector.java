/*
 * Dagger members injector for ChangeAddressEventHandler. injectMembers runs the BaseEventHandler
 * injector on the instance, then assigns its orderCache field from the provider. create() builds
 * an injector from the two collaborators, and the constructor rejects null collaborators only when
 * assertions are enabled. When $ipChange is non-null, each method passes the call to ipc$dispatch
 * and skips its own body.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.event.BaseEventHandler;

public final class ChangeAddressEventHandler_MembersInjector implements
    MembersInjector<ChangeAddressEventHandler> {

  // Set by the hot-patch runtime; when present, calls are forwarded to the patch.
  public static transient volatile IpChange $ipChange;

  private static final boolean assertionsOff;
  /**
   * Handles the members declared on BaseEventHandler; it is always applied before this class's own
   * field.
   */
  private final MembersInjector<BaseEventHandler> supertypeInjector;
  /**
   * Read on every injectMembers call, so each injection stores the provider's current result.
   */
  private final Provider<OrderCache> orderCacheProvider;

  static {
    ReportUtil.addClassCallTime(-1442025807);
    ReportUtil.addClassCallTime(9544392);
    assertionsOff = !ChangeAddressEventHandler_MembersInjector.class.desiredAssertionStatus();
  }

  public ChangeAddressEventHandler_MembersInjector(
      MembersInjector<BaseEventHandler> supertypeInjector,
      Provider<OrderCache> orderCacheProvider) {
    // With assertions on, a null collaborator fails here with AssertionError rather than later
    // during injection.
    if (!assertionsOff && supertypeInjector == null) {
      throw new AssertionError();
    }
    this.supertypeInjector = supertypeInjector;
    if (!assertionsOff && orderCacheProvider == null) {
      throw new AssertionError();
    }
    this.orderCacheProvider = orderCacheProvider;
  }

  @Override
  public void injectMembers(ChangeAddressEventHandler instance) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler;)V",
          new Object[]{this, instance});
      // Returning here stops the normal injection from running in addition to the patch.
      return;
    }
    // Placed after the patch branch, so a patch handles null itself. Otherwise a null instance is
    // rejected before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subtype's orderCache field.
    supertypeInjector.injectMembers(instance);
    instance.orderCache = orderCacheProvider.get();
  }

  public static MembersInjector<ChangeAddressEventHandler> create(
      MembersInjector<BaseEventHandler> supertypeInjector,
      Provider<OrderCache> orderCacheProvider) {
    IpChange change = $ipChange;
    return change != null && change instanceof IpChange
        ? (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
        new Object[]{supertypeInjector, orderCacheProvider}) : new ChangeAddressEventHandler_MembersInjector(supertypeInjector, orderCacheProvider);
  }
}
