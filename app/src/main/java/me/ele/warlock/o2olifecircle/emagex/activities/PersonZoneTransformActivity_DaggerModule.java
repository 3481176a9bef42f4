package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;

@Module
public class PersonZoneTransformActivity_DaggerModule {
  protected final OKProvider oKProvider;
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1077514966);
  }

  public PersonZoneTransformActivity_DaggerModule(Activity requestedContext2) {
    oKProvider = OKProvider.getOrCreate(requestedContext2);
  }

  @Provides
  public Activity provideActivity() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39173")) {
      return (Activity) ipChange.ipc$dispatch("39173", new Object[]{this});
    }
    return (Activity) oKProvider.toActivityScope().getScope();
  }

  @Provides
  @ExtraKey("havana_id_string")
  public String provide26242d004573397a29735e7d695815a8(Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39158")) {
      return (String) ipChange.ipc$dispatch("39158", new Object[]{this, activity});
    }
    final MethodLookup field = MethodLookup.of(this, new Class[]{});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      private static transient /* synthetic */ IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-404762825);
        ReportUtil.addClassCallTime(-1220739);
      }

      @Override
      public String get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39246")) {
          return (String) ipChange.ipc$dispatch("39246", new Object[]{this});
        }
        return (String) MethodInvoker.invoke(field, activity);
      }
    });
  }

  @Provides
  @ExtraKey("isMaster")
  public String providefc30ec08ce30a5add42aa529464d18e3(Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39178")) {
      return (String) ipChange.ipc$dispatch("39178", new Object[]{this, activity});
    }
    final MethodLookup field = MethodLookup.of(this, new Class[]{});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      private static transient /* synthetic */ IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-404762824);
        ReportUtil.addClassCallTime(-1220739);
      }

      @Override
      public String get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39194")) {
          return (String) ipChange.ipc$dispatch("39194", new Object[]{this});
        }
        return (String) MethodInvoker.invoke(field, activity);
      }
    });
  }

  @Provides
  @ExtraKey("type")
  public String provide64feb6577e7765155cba7df904b3f6ad(Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39167")) {
      return (String) ipChange.ipc$dispatch("39167", new Object[]{this, activity});
    }
    final MethodLookup field = MethodLookup.of(this, new Class[]{});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      private static transient /* synthetic */ IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-404762823);
        ReportUtil.addClassCallTime(-1220739);
      }

      @Override
      public String get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39215")) {
          return (String) ipChange.ipc$dispatch("39215", new Object[]{this});
        }
        return (String) MethodInvoker.invoke(field, activity);
      }
    });
  }
}
