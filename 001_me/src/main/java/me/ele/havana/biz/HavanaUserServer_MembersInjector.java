/*
 * Sets LoginAccountManager.userApi from a Provider<UserService>. The component creates this object
 * through create, passing the module's factory, and calls injectMembers for each target.
 * injectMembers forwards to injectFields, which rejects a null target and then reads the provider
 * once per call.
 */
package me.ele.havana.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HavanaUserServer_MembersInjector implements MembersInjector<LoginAccountManager> {
  private static transient IpChange $ipChange;

  private final Provider<UserService> userServiceProvider;

  static {
    ReportUtil.addClassCallTime(-1497337953);
    ReportUtil.addClassCallTime(9544392);
  }

  public HavanaUserServer_MembersInjector(Provider<UserService> userServiceProvider) {
    // Active only with assertions enabled; otherwise a null provider is stored and the first
    // injection throws NullPointerException.
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(LoginAccountManager instance) {
    injectFields(instance);
  }

  public void injectFields(LoginAccountManager instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55253")) {
      ipChange.ipc$dispatch("55253", new Object[]{this, instance});
      return;
    }
    // The null check comes before the provider call, so a null target fails without requesting a
    // UserService.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection asks the provider again; injecting the same LoginAccountManager twice calls
    // it twice and keeps the second result.
    instance.userApi = userServiceProvider.get();
  }

  public static MembersInjector<LoginAccountManager> create(
      Provider<UserService> userServiceProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55251")) {
      return (MembersInjector<LoginAccountManager>)
          ipChange.ipc$dispatch("55251", new Object[] {userServiceProvider});
    }
    return new HavanaUserServer_MembersInjector(userServiceProvider);
  }
}
