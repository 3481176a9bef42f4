/*
 * Sets WeChatPay's application field from the supplied provider; injectMembers and
 * injectApplication follow the same path.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeChatPay_MembersInjector implements MembersInjector<WeChatPay> {
  private final Provider<Application> applicationProvider;
  
  public WeChatPay_MembersInjector(Provider<Application> applicationProvider) {  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }
  
  @Override
  public void injectMembers(WeChatPay instance) {  
    injectApplication(instance);
  }
  
  public static MembersInjector<WeChatPay> create(Provider<Application> applicationProvider) {  
    return new WeChatPay_MembersInjector(applicationProvider);
  }
  
  /**
   * A null target is rejected with NullPointerException before the provider is used. Otherwise the
   * provider is asked again on every injection.
   */
  public void injectApplication(WeChatPay instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
  }
}
