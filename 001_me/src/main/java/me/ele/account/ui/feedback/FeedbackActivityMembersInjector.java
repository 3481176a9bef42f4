/*
 * Fills a FeedbackActivity's injected fields from three providers, after first running the
 * injector for its BaseActionBarActivity part. The component creates one instance through create
 * and calls injectMembers once per activity. Each call pulls a fresh value from every provider, so
 * whether instances are shared depends on the module behind them.
 */
package me.ele.account.ui.feedback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.utils.ScreenshotFeedback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.address.ConfigStore;

public final class FeedbackActivityMembersInjector implements MembersInjector<FeedbackActivity> {
  private static transient IpChange $ipChange;

  /**
   * Handles superclass members; the component passes a no-op here.
   */
  private final MembersInjector<BaseActionBarActivity> membersInjector;

  private final Provider<ScreenshotFeedback> utilsProvider;

  private final Provider<AccountBizApi> bizProvider;

  private final Provider<ConfigStore> serviceProvider;

  static {
    ReportUtil.addClassCallTime(1951293563);
    ReportUtil.addClassCallTime(9544392);
  }

  public FeedbackActivityMembersInjector(
      MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<ScreenshotFeedback> utilsProvider,
      Provider<AccountBizApi> bizProvider,
      Provider<ConfigStore> serviceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25920")) {
      change.ipc$dispatch("25920", new Object[]{this, instance});
      return;
    }
    // A null activity throws before any provider is touched, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, then the three fields in a fixed order: screenshot helper,
    // feedback API, user session. If a provider throws, the fields after it stay unset.
    membersInjector.injectMembers(instance);
    instance.screenshotHelper = utilsProvider.get();
    instance.feedbackApi = bizProvider.get();
    instance.userSession = serviceProvider.get();
  }

  /**
   * Static entry used by FeedbackActivityComponent.initialize. It falls back to the constructor,
   * whose asserts reject null arguments only when assertions are enabled.
   */
  public static MembersInjector<FeedbackActivity> create(
      MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<ScreenshotFeedback> utilsProvider,
      Provider<AccountBizApi> bizProvider,
      Provider<ConfigStore> serviceProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25911")) {
      return (MembersInjector<FeedbackActivity>) change.ipc$dispatch("25911",
          new Object[]{membersInjector, utilsProvider, bizProvider, serviceProvider});
    }
      return new FeedbackActivityMembersInjector(
        membersInjector, utilsProvider, bizProvider, serviceProvider);
  }
}
