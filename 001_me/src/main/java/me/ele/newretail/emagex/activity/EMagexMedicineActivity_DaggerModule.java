package me.ele.newretail.emagex.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.m.a.b_2;
import me.ele.m.b.a_2;
import me.ele.m.h;

@dagger.Module
public class EMagexMedicineActivity_DaggerModule {
  private static transient IpChange $ipChange;

  protected final h oKProvider;

  public EMagexMedicineActivity_DaggerModule(Activity activity) {
    oKProvider = h.a(activity);
  }

  @Provides
  @a_2(a = "from")
  @Nullable
  public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5425")) {
      return (String) change.ipc$dispatch("5425", new Object[]{this, activity});
    }
    final b_2 field = b_2.a(this, new Class[]{});
    return oKProvider.c().a(new Factory<String>() {
        private static transient IpChange $ipChange;

        @Override
        public String get() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "5320")) {
            return (String) change.ipc$dispatch("5320", new Object[]{this});
          }
          return (String)me.ele.m.b.b_2.a(field, activity);
        }
      });
  }

  @Provides
  public Activity provideActivity() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5417")) {
      return (Activity) change.ipc$dispatch("5417", new Object[]{this});
    }
    return (Activity) oKProvider.d().h();
  }
}
