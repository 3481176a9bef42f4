/*
 * Fills CheckoutActivity3's four String fields from their providers after first running the
 * injector for its ContentLoadingActivity supertype. Each provider is asked exactly once per
 * injectMembers call, in the order extraInfo, buyParam, cartTransmit, supportPreRequest.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;

public final class CheckoutActivity3_MembersInjector implements MembersInjector<CheckoutActivity3> {
  public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(632373347);
        ReportUtil.addClassCallTime(9544392);
    }

  private final MembersInjector<ContentLoadingActivity> supertypeInjector;

  /**
   * All four providers share the type Provider<String>, so only argument position ties each one to
   * its field; a caller must pass them in constructor order, or the wrong value lands in a field
   * without any compile error.
   */
  private final Provider<String> extraInfoProvider;

  private final Provider<String> buyParamProvider;

  private final Provider<String> cartTransmitProvider;

  private final Provider<String> supportPreRequestProvider;

  public CheckoutActivity3_MembersInjector(
      MembersInjector<ContentLoadingActivity> supertypeInjector, Provider<String> extraInfoProvider,
      Provider<String> buyParamProvider, Provider<String> cartTransmitProvider,
      Provider<String> supportPreRequestProvider) {
    this.supertypeInjector = supertypeInjector;
    this.extraInfoProvider = extraInfoProvider;
    this.buyParamProvider = buyParamProvider;
    this.cartTransmitProvider = cartTransmitProvider;
    this.supportPreRequestProvider = supportPreRequestProvider;
  }

  @Override
  public void injectMembers(CheckoutActivity3 instance) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("65eadfdd", new Object[]{this, instance});
          return;
      }
    // A null target fails at once with this message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's members are injected first, and the subclass fields are written after; the
    // component passes a no-op injector here.
    supertypeInjector.injectMembers(instance);
    // The factories the component passes do not cache, so each get() runs the module's provide
    // method again on every injection.
    instance.extraInfo = extraInfoProvider.get();
    instance.buyParam = buyParamProvider.get();
    instance.cartTransmit = cartTransmitProvider.get();
    instance.supportPreRequest = supportPreRequestProvider.get();
  }

  /**
   * When the hook is not set, each call returns a new injector holding the given providers.
   */
  public static MembersInjector<CheckoutActivity3> create(MembersInjector<ContentLoadingActivity> supertypeInjector,
      Provider<String> extraInfoProvider, Provider<String> buyParamProvider,
      Provider<String> cartTransmitProvider, Provider<String> supportPreRequestProvider) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange)
          return ((MembersInjector<CheckoutActivity3>) ipChange.ipc$dispatch("96d2e5d3", new Object[]{supertypeInjector, extraInfoProvider, buyParamProvider, cartTransmitProvider, supportPreRequestProvider}));
    return new CheckoutActivity3_MembersInjector(supertypeInjector, extraInfoProvider, buyParamProvider, cartTransmitProvider, supportPreRequestProvider);
  }
}
