/*
 * Dagger module for the search screen that provides its Activity and two String values,
 * defaultSearchWord and url, each read from the activity's extras. The constructor wraps the
 * activity in an OKProvider, and provideActivity reads the scope object back from it. Each String
 * provider captures its own MethodInfo and passes an anonymous Factory to the application scope's
 * createAndInject. That factory resolves the extra through ExtraInjector, using the captured
 * method info and the activity.
 */
package me.ele.newretail.search;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@Module
public class SearchActivityModule {
  static {
    ReportUtil.addClassCallTime(-2095297173);
  }

  private static transient IpChange $ipChange;

  /**
   * Built once from the constructor's activity and shared by all three provider methods.
   */
  protected final OKProvider activityScope;

  public SearchActivityModule(Activity activity) {
    this.activityScope = OKProvider.ofActivity(activity);
  }

  @ActivityExtra(key = "defaultSearchWord")
  @Provides
  public String provideDefaultSearchWord(final Activity activity) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19503")) {
      // Captured here, before the factory is created, so it describes this method and its Activity
      // parameter; the factory below reads it when resolving the extra.
      final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[] {Activity.class});
      return activityScope
          .toApplicationScope()
          .createAndInject(
              new Factory<String>() {
                static {
                  ReportUtil.addClassCallTime(759079736);
                  ReportUtil.addClassCallTime(-1220739);
                }

                private static transient IpChange $ipChange;

                @Override
                public String get() {
                  return this.provideValue();
                }

                public String provideValue() {
                  IpChange ipChange = $ipChange;
                  if (!AndroidInstantRuntime.support(ipChange, "19484")) {
                    // The resolved extra is cast to String, so a value of another type stored
                    // under this key throws ClassCastException.
                    return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                  } else {
                    return (String)
                        ipChange.ipc$dispatch("19484", new Object[] {this});
                  }
                }
              });
    } else {
      // Forwards to a registered handler with this module and the activity, skipping the extra
      // lookup entirely.
      return (String) ipChange.ipc$dispatch("19503", new Object[] {this, activity});
    }
  }

  @ActivityExtra(key = "url")
  @Provides
  public String provideUrl(final Activity activity) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19510")) {
      // Same flow as provideDefaultSearchWord, but the captured MethodInfo refers to this method,
      // whose annotation names the url key.
      final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[] {Activity.class});
      return activityScope
          .toApplicationScope()
          .createAndInject(
              new Factory<String>() {
                static {
                  ReportUtil.addClassCallTime(759079737);
                  ReportUtil.addClassCallTime(-1220739);
                }

                private static transient IpChange $ipChange;

                @Override
                public String get() {
                  return this.provideValue();
                }

                public String provideValue() {
                  IpChange ipChange = $ipChange;
                  if (!AndroidInstantRuntime.support(ipChange, "19533")) {
                    // As above, a non-String extra fails the cast here.
                    return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                  } else {
                    return (String)
                        ipChange.ipc$dispatch("19533", new Object[] {this});
                  }
                }
              });
    } else {
      return (String) ipChange.ipc$dispatch("19510", new Object[] {this, activity});
    }
  }

  @Provides
  public Activity provideActivity() {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19519")) {
      // Reads the scope object of the OKProvider built in the constructor through its activity
      // scope and casts it to Activity.
      return (Activity) activityScope.toActivityScope().getScope();
    } else {
      return (Activity) ipChange.ipc$dispatch("19519", new Object[] {this});
    }
  }
}
