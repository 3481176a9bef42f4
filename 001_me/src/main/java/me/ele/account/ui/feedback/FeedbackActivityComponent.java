/*
 * Hand-built Dagger component that injects FeedbackActivity. A caller gets a Builder, sets a
 * FeedbackModule and calls build. build runs initialize once, which wires three module-backed
 * factories into a FeedbackActivityMembersInjector, and inject then reuses that injector for each
 * activity. All three providers hold the same module, so every dependency comes from the
 * OKProvider that module wraps.
 */
package me.ele.account.ui.feedback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.utils.ScreenshotFeedback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.address.ConfigStore;

public final class FeedbackActivityComponent implements FeedbackComponent {
  private static transient IpChange $ipChange;

  private Provider<ScreenshotFeedback> accountUtilsProvider;

  private Provider<AccountBizApi> accountBizProvider;

  private Provider<ConfigStore> serviceProvider;

  /**
   * Built last in initialize from the three providers above, so it is null until construction
   * finishes.
   */
  private MembersInjector<FeedbackActivity> membersInjector;

  static {
    ReportUtil.addClassCallTime(45238923);
    ReportUtil.addClassCallTime(-939067999);
  }

  private FeedbackActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25919")) {
      return (Builder) change.ipc$dispatch("25919", new Object[0]);
    }
    return new Builder();
  }

  /**
   * The superclass injector is a no-op, so this component fills nothing declared on
   * BaseActionBarActivity; only the three fields set by FeedbackActivityMembersInjector get
   * values.
   */
  private void initialize(final Builder builder) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25922")) {
      change.ipc$dispatch("25922", new Object[]{this, builder});
      return;
    }
    this.accountUtilsProvider = AccountUtilsFactory.create(builder.module);

    this.accountBizProvider = AccountBizFactory.create(builder.module);

    this.serviceProvider = ServiceFactory2.create(builder.module);

    this.membersInjector =
        FeedbackActivityMembersInjector.create(
            MembersInjectors.<BaseActionBarActivity>noOp(),
            accountUtilsProvider,
            accountBizProvider,
            serviceProvider);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25925")) {
      change.ipc$dispatch("25925", new Object[]{this, activity});
      return;
    }
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;

    private FeedbackModule module;

    static {
      ReportUtil.addClassCallTime(-2036898206);
    }

    private Builder() {}

    /**
     * Throws IllegalStateException when module was never set, because every factory in initialize
     * reads builder.module.
     */
    public FeedbackComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "25929")) {
        return (FeedbackComponent) change.ipc$dispatch("25929", new Object[]{this});
      }
      if (module == null) {
        throw new IllegalStateException("feedbackActivity_DaggerModule must be set");
      }
      return new FeedbackActivityComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so the null check in build can only fire
     * when this method was never called. Returns the builder so calls can be chained.
     */
    public Builder module(FeedbackModule module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "25933")) {
        return (Builder) change.ipc$dispatch("25933", new Object[]{this, module});
      }
      if (module == null) {
        throw new NullPointerException("feedbackActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
