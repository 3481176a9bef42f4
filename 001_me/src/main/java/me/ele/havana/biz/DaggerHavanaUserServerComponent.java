/*
 * Connects LoginAccountManager to a UserService supplier. The Builder receives a
 * HavanaUserServerModule, and the constructor wraps it in a provider factory and then in a
 * HavanaUserServer_MembersInjector that sets the target's userApi field. setModule must be called
 * before build, since build throws when no module was given. Wherever
 * AndroidInstantRuntime.support reports a replacement, the call goes through ipc$dispatch and the
 * local body is skipped.
 */
package me.ele.havana.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerHavanaUserServerComponent implements HavanaUserServerComponent {
  private static transient IpChange $ipChange;

  /**
   * Does no caching: each get delegates to the module's provideUserService.
   */
  private Provider<UserService> userServiceProvider;

  private MembersInjector<LoginAccountManager> membersInjector;

  static {
    ReportUtil.addClassCallTime(2071033711);
    ReportUtil.addClassCallTime(-92732219);
  }

  private DaggerHavanaUserServerComponent(Builder builder) {
    assert builder != null;
    // initialize runs inside the constructor, so both fields are set before any caller can reach
    // inject.
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55167")) {
      return (Builder) ipChange.ipc$dispatch("55167", new Object[0]);
    }
    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55169")) {
      ipChange.ipc$dispatch("55169", new Object[]{this, builder});
      return;
    }

    this.userServiceProvider =
        HavanaUserServerModule_ProvideUserServiceFactory.create(builder.module);
    // Depends on userServiceProvider from the line above, so these two assignments must stay in
    // this order.
    this.membersInjector = HavanaUserServer_MembersInjector.create(userServiceProvider);
  }

  @Override
  public void inject(LoginAccountManager loginAccountManager) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55172")) {
      ipChange.ipc$dispatch("55172", new Object[]{this, loginAccountManager});
      return;
    }

    // The provider is consulted on every call, so repeated injection into one LoginAccountManager
    // replaces userApi each time.
    membersInjector.injectMembers(loginAccountManager);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;

    private HavanaUserServerModule module;

    static {
      ReportUtil.addClassCallTime(-1604489402);
    }

    private Builder() {}

    public HavanaUserServerComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "55236")) {
        return (HavanaUserServerComponent) ipChange.ipc$dispatch("55236", new Object[]{this});
      }

      // Only setModule assigns module, so a Builder used without it stops here with
      // IllegalStateException.
      if (module == null) {
        throw new IllegalStateException("havanaUserServer_DaggerModule must be set");
      }
      return new DaggerHavanaUserServerComponent(this);
    }

    public Builder setModule(HavanaUserServerModule module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "55239")) {
        return (Builder) ipChange.ipc$dispatch("55239", new Object[]{this, module});
      }

      // Null is rejected when the module is set, which keeps build's later check limited to the
      // case where setModule was never called.
      if (module == null) {
        throw new NullPointerException("havanaUserServer_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
