/*
 * Fills the injectable field of a UserServiceImpl. It holds one Provider<AddressManager>, given at
 * creation, and on each injectMembers call writes the provider's current result into the
 * instance's accountService field. Calling it twice on the same instance replaces the earlier
 * value.
 */
package me.ele.havana.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class UserServiceImpl_MembersInjector implements MembersInjector<UserServiceImpl> {
  private static transient IpChange $ipChange;

  private final Provider<AddressManager> accountServiceProvider;

  static {
    ReportUtil.addClassCallTime(-662081506);
    ReportUtil.addClassCallTime(9544392);
  }

  public UserServiceImpl_MembersInjector(Provider<AddressManager> accountServiceProvider) {
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public void injectMembers(UserServiceImpl instance) {
    // Delegates so the null check and $ipChange handling in injectFields apply to both entry
    // points.
    injectFields(instance);
  }

  public void injectFields(UserServiceImpl instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55255")) {
      ipChange.ipc$dispatch("55255", new Object[]{this, instance});
      return;
    }
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection, so each instance gets whatever the module returns
    // at that moment.
    instance.accountService = accountServiceProvider.get();
  }

  public static MembersInjector<UserServiceImpl> create(
      Provider<AddressManager> accountServiceProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55252")) {
      return (MembersInjector<UserServiceImpl>)
          ipChange.ipc$dispatch("55252", new Object[] {accountServiceProvider});
    }
    return new UserServiceImpl_MembersInjector(accountServiceProvider);
  }
}
