/*
 * Produces the injector for WeiboAuthManager. A WeiboAuthModule set on the Builder feeds two
 * factories, one yielding an Application provider and one an AccountBizApi provider, and
 * WeiboAuthManagerMembersInjector combines them. The component keeps these for its lifetime, so
 * each inject() call fills a WeiboAuthManager's members from the same two providers.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class WeiboComponent implements WeiboAuthComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(615791734);
    ReportUtil.addClassCallTime(954207052);
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !WeiboComponent.class.desiredAssertionStatus();

  private Provider<Application> applicationProvider;

  private Provider<AccountBizApi> bizAccountProvider;

  private MembersInjector<WeiboAuthManager> membersInjector;

  /**
   * Private so that only Builder.build(), after its module check, can create a component;
   * initialize() runs right away, so the providers exist before inject() can be called.
   */
  private WeiboComponent(Builder builder) {
    assert $assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24768")) {
      return (Builder)
          ipChange.ipc$dispatch("24768", new Object[] {});
    }

    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24771")) {
      ipChange.ipc$dispatch("24771", new Object[] {this, builder});
      return;
    }

    this.applicationProvider =
        WeiboAuthModuleApplicationFactory.create(builder.module);

    this.bizAccountProvider =
        WeiboAuthModuleAccountServiceFactory.create(builder.module);

    // Both providers must be assigned before this call, since the injector receives their current
    // references.
    this.membersInjector =
        WeiboAuthManagerMembersInjector.create(
            applicationProvider, bizAccountProvider);
  }

  @Override
  public void inject(WeiboAuthManager weiboAuthManager) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24801")) {
      ipChange.ipc$dispatch("24801", new Object[] {this, weiboAuthManager});
      return;
    }

    // Fills the given WeiboAuthManager's injected members from the providers; the instance itself
    // is not created or returned here.
    membersInjector.injectMembers(weiboAuthManager);
  }

  public static final class Builder {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1628816051);
    }

    private WeiboAuthModule module;

    private Builder() {}

    public WeiboAuthComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24864")) {
        return (WeiboAuthComponent)
            ipChange.ipc$dispatch("24864", new Object[] {this});
      }

      // Without a module, every factory in initialize() would get null, so the missing module is
      // reported here as IllegalStateException.
      if (module == null) {
        throw new IllegalStateException("weiboApi_DaggerModule must be set");
      }
      return new WeiboComponent(this);
    }

    public Builder setModule(WeiboAuthModule appModule) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24873")) {
        return (Builder)
            ipChange.ipc$dispatch("24873", new Object[] {this, appModule});
      }

      // Null is refused right away with NullPointerException; otherwise the module replaces any
      // earlier one and the builder is returned for chaining.
      if (appModule == null) {
        throw new NullPointerException("weiboApi_DaggerModule");
      }
      this.module = appModule;
      return this;
    }
  }
}
