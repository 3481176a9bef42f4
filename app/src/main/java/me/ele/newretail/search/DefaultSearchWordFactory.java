/*
 * Supplies a String to Dagger through its Factory interface by passing the Activity taken from the
 * injected provider to SearchActivityModule.provideDefaultSearchWord. Each get() call asks the
 * provider and the module again, so no value is cached here.
 */
package me.ele.newretail.search;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultSearchWordFactory implements Factory<String> {
  static {
    ReportUtil.addClassCallTime(1064978394);
    ReportUtil.addClassCallTime(-1220739);
  }

  private static transient IpChange $ipChange;

  private final SearchActivityModule module;

  private final Provider<Activity> activityProvider;

  /**
   * The asserts only run when assertions are enabled; both dependencies are kept for every later
   * get().
   */
  public DefaultSearchWordFactory(
      SearchActivityModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    return getDefaultSearchWord();
  }

  public String getDefaultSearchWord() {
    IpChange ipChange = $ipChange;
    // When the runtime reports a handler registered for this method id, the call goes to that
    // handler with this instance as its only argument; otherwise the module computes the word.
    if (!AndroidInstantRuntime.support(ipChange, "19511")) {
      return module.provideDefaultSearchWord(activityProvider.get());
    } else {
      return (String) ipChange.ipc$dispatch("19511", new Object[] {this});
    }
  }

  public static Factory<String> create(
      SearchActivityModule module, Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19504")) {
      return new DefaultSearchWordFactory(module, activityProvider);
    } else {
      return (Factory<String>)
          ipChange.ipc$dispatch("19504", new Object[] {module, activityProvider});
    }
  }
}
