/*
 * Obtains an OKProvider for the given activity and offers two providers through it. One is the
 * Activity held by the activity scope; the other is a nullable String made on application scope by
 * resolving an activity extra from that activity.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.j.reflect.MethodInfo;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;

@Module
public class EMagexFlowerActivity_DaggerModule {
  // When set, method calls are redirected to this patch.
  public static transient volatile IpChange $ipChange;

  public final OKProvider oKProvider;

  static {
    ReportUtil.addClassCallTime(640498308);
  }

  public EMagexFlowerActivity_DaggerModule(Activity activity) {
    oKProvider = OKProvider.getOrCreate(activity);
  }

  @Provides
  @ActivityExtra(key = "from")
  @Nullable
  public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
    IpChange change = $ipChange;
    if (change != null) {
      return (String) change.ipc$dispatch("providef3f7030527b29ffe6a060f7c71867b23.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
    }
    // Kept final so the anonymous factory can read it. get() casts the result of
    // ExtraInjector.resolveActivityExtra to String, so a non-String value throws
    // ClassCastException.
    final MethodInfo field = MethodInfo.ofCaller(EMagexFlowerActivity_DaggerModule.this, new Class[]{Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        return (String) ExtraInjector.resolveActivityExtra(field, activity);
      }
    });
  }

  @Provides
  public Activity provideActivity() {
    IpChange change = $ipChange;
    if (change != null) {
      return (Activity) change.ipc$dispatch("provideActivity.()Landroid/app/Activity;", new Object[]{this});
    }
    // Reads the activity back from the activity scope rather than keeping the constructor
    // argument; the cast fails if the scope holds something that is not an Activity.
    return (Activity) oKProvider.toActivityScope().getScope();
  }
}
