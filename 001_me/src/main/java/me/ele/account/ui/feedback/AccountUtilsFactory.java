/*
 * Wraps FeedbackModule.provideUtils as a Dagger Factory of ScreenshotFeedback, which the feedback
 * component uses to fill the activity's screenshot helper. Each get calls through to the module,
 * with no caching here.
 */
package me.ele.account.ui.feedback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.utils.ScreenshotFeedback;

public final class AccountUtilsFactory implements Factory<ScreenshotFeedback> {
  private static transient IpChange $ipChange;

  private final FeedbackModule module;

  static {
    ReportUtil.addClassCallTime(-1748576852);
    ReportUtil.addClassCallTime(-1220739);
  }

  public AccountUtilsFactory(FeedbackModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ScreenshotFeedback get() {
    return provideUtils();
  }

  public ScreenshotFeedback provideUtils() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25936")) {
      return (ScreenshotFeedback) change.ipc$dispatch("25936", new Object[]{this});
    }
    return module.provideUtils();
  }

  /**
   * Static creation point used by the component's initialize. Like the instance methods, it first
   * yields to $ipChange when that dispatcher supports its key; otherwise it builds a new factory
   * over the given module.
   */
  public static Factory<ScreenshotFeedback> create(FeedbackModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25930")) {
      return (Factory<ScreenshotFeedback>) change.ipc$dispatch("25930", new Object[]{module});
    }
    return new AccountUtilsFactory(module);
  }
}
