/*
 * Builds the object graph that fills a QqLoginManager. A Builder collects one QqLoginModule,
 * build() creates the component, and the constructor's initialize() makes an Application provider
 * and an AccountBizApi provider from that module. It then makes a members injector fed by both.
 * Each later inject() call reuses those same providers and that injector, so they are created once
 * per component.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class QQComponent implements QqLoginComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-962947586);
    ReportUtil.addClassCallTime(-137419032);
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !QQComponent.class.desiredAssertionStatus();

  private Provider<Application> applicationProvider;

  private Provider<AccountBizApi> bizAccountProvider;

  private MembersInjector<QqLoginManager> membersInjector;

  private QQComponent(Builder builder) {
    assert $assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24750")) {
      return (Builder)
          ipChange.ipc$dispatch("24750", new Object[] {});
    }

    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24764")) {
      ipChange.ipc$dispatch("24764", new Object[] {this, builder});
      return;
    }

    this.applicationProvider = ApplicationFactory3.create(builder.module);

    this.bizAccountProvider = AccountServiceFactory2.create(builder.module);

    // This must come after both providers are assigned, because the injector is handed the
    // provider references as they are at this moment; reordering would pass nulls.
    this.membersInjector =
        QqLoginMembersInjector.create(applicationProvider, bizAccountProvider);
  }

  @Override
  public void inject(QqLoginManager qqLoginManager) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24770")) {
      ipChange.ipc$dispatch("24770", new Object[] {this, qqLoginManager});
      return;
    }

    membersInjector.injectMembers(qqLoginManager);
  }

  public static final class Builder {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1983738155);
    }

    private QqLoginModule module;

    private Builder() {}

    public QqLoginComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24695")) {
        return (QqLoginComponent)
            ipChange.ipc$dispatch("24695", new Object[] {this});
      }

      // build() is the only way to get a component, since the constructor is private; a builder
      // without a module fails here with IllegalStateException rather than later during injection.
      if (module == null) {
        throw new IllegalStateException("qQApi_DaggerModule must be set");
      }
      return new QQComponent(this);
    }

    public Builder setModule(QqLoginModule appModule) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24719")) {
        return (Builder)
            ipChange.ipc$dispatch("24719", new Object[] {this, appModule});
      }

      // Null is rejected eagerly; a second call replaces the earlier module, and returning this
      // allows builder().setModule(m).build() in one chain.
      if (appModule == null) {
        throw new NullPointerException("qQApi_DaggerModule");
      }
      this.module = appModule;
      return this;
    }
  }
}
