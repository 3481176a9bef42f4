/*
 * Dagger factory for a String binding. Each get asks the Activity provider for the current
 * Activity and passes it to provideImagePath on the QQShareModule. It has the same shape as
 * EditorFactory: the same two arguments, null checks only under assertions, and a static create.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextFactory implements Factory {
  private static transient IpChange $ipChange;

  private final QQShareModule module;
  private final Provider<Activity> activityProvider;

  static {
      ReportUtil.addClassCallTime(-623982719);
      ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
      return getText();
  }

  /**
   * When assertions are off, the constructor stores null arguments without complaint.
   */
  private static final boolean $assertionsOff = !TextFactory.class.desiredAssertionStatus();

  public TextFactory(QQShareModule module, Provider<Activity> activityProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }

  public String getText() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24489")) {
      return (String) ipChange.ipc$dispatch("24489", new Object[]{this});
    } else {
      // The String is whatever provideImagePath yields for this Activity. No value is kept between
      // calls, so each get repeats both lookups.
      return module.provideImagePath(activityProvider.get());
    }
  }

  public static Factory<String> create(QQShareModule module, Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24471")) {
      // A supporting $ipChange receives the module and the provider, and no TextFactory is
      // constructed.
      return (Factory<String>) ipChange.ipc$dispatch("24471", new Object[]{module, activityProvider});
    } else {
      return new TextFactory(module, activityProvider);
    }
  }
}
