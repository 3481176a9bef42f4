/*
 * Dagger factory for the ShareInfo2 binding, built from a QQShareModule and a Provider of
 * Activity. Each get asks the provider for the current Activity and passes it to provideShareInfo.
 * The lookup is repeated on every call, and this class keeps no result. create builds the factory,
 * and the constructor checks both arguments for null only when assertions are enabled.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.share2.ShareInfo2;

public final class EditorFactory implements Factory {
  private static transient IpChange $ipChange;

  private final QQShareModule module;
  private final Provider<Activity> activityProvider;

  static {
      ReportUtil.addClassCallTime(1207755865);
      ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
      return getEditor();
  }

  private static final boolean $assertionsOff = !EditorFactory.class.desiredAssertionStatus();

  public EditorFactory(QQShareModule module, Provider<Activity> activityProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    // With assertions disabled, a null provider is stored as it is and surfaces as a
    // NullPointerException inside getEditor.
    if (!$assertionsOff && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }

  public ShareInfo2 getEditor() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24521")) {
      return (ShareInfo2) ipChange.ipc$dispatch("24521", new Object[]{this});
    } else {
      // The Activity is requested here rather than in the constructor, so the factory can be built
      // before an Activity is available, as long as one exists when getEditor runs.
      return module.provideShareInfo(activityProvider.get());
    }
  }

  public static Factory<ShareInfo2> create(
      QQShareModule module, Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24510")) {
      // A supporting $ipChange receives both arguments and replaces construction entirely.
      return (Factory<ShareInfo2>) ipChange.ipc$dispatch("24510", new Object[]{module, activityProvider});
    } else {
      return new EditorFactory(module, activityProvider);
    }
  }
}
