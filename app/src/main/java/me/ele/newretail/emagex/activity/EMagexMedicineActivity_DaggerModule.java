package me.ele.newretail.emagex.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@dagger.Module
public class EMagexMedicineActivity_DaggerModule {
  private static transient IpChange $ipChange;

  protected final OKProvider oKProvider;

  public EMagexMedicineActivity_DaggerModule(Activity activity) {
    oKProvider = OKProvider.getOrCreate(activity);
  }

  @Provides
  @ActivityExtra(key = "from")
  @Nullable
  public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5425")) {
      return (String) change.ipc$dispatch("5425", new Object[]{this, activity});
    }
    final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
        private static transient IpChange $ipChange;

        @Override
        public String get() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "5320")) {
            return (String) change.ipc$dispatch("5320", new Object[]{this});
          }
          return (String) ExtraInjector.resolveActivityExtra(field, activity);
        }
      });
  }

  @Provides
  public Activity provideActivity() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5417")) {
      return (Activity) change.ipc$dispatch("5417", new Object[]{this});
    }
    return (Activity) oKProvider.toActivityScope().getScope();
  }
}
