package me.ele.newretail.emagex.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.j.reflect.MethodInfo;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;

@dagger.Module
public class EMagexFragmentActivity_DaggerModule {

  protected final OKProvider oKProvider;

  public EMagexFragmentActivity_DaggerModule(Activity activity) {
    this.oKProvider = OKProvider.getOrCreate(activity);
  }

  @Provides
  public Activity provideActivity() {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5445")) {
      return ((Activity)ipc$super.ipc$dispatch("5445", new Object[] { this }));
    }

    return (Activity)oKProvider.toActivityScope().getScope();
  }

  @Provides
  @ActivityExtra(defaultValue = "true" ,key = "isAutoSignIn")
  public String providefd41c51b03e72162a68ae02cc34c2cce(final Activity activity) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5489")) {
      return ((String)ipc$super.ipc$dispatch("5489", new Object[] { this, activity }));
    }

    MethodInfo field = MethodInfo.ofCaller(this, new Class[] {Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "5354")) {
          return ((String)ipc$super.ipc$dispatch("5354", new Object[] { this }));
        }

        return ((String) ExtraInjector.resolveActivityExtra(field, activity));
      }
      private static transient IpChange $ipChange;
    });
  }

  @Provides
  @Nullable
  @ActivityExtra(key = "anchor_card")
  public String provide2a0c19818b19da4d5357fa412c914714(final Activity activity) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5430")) {
      return ((String)ipc$super.ipc$dispatch("5430", new Object[] { this, activity }));
    }

    MethodInfo field = MethodInfo.ofCaller(this, new Class[] {Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "5332")) {
          return ((String)ipc$super.ipc$dispatch("5332", new Object[] { this }));
        }

        return ((String) ExtraInjector.resolveActivityExtra(field, activity));
      }
      private static transient IpChange $ipChange;
    });
  }

  @Provides
  @Nullable
  @ActivityExtra(key = "page")
  public String providee18ba7fb58132b1b6e40d01058b06ddc(final Activity activity) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5463")) {
      return ((String)ipc$super.ipc$dispatch("5463", new Object[] { this, activity }));
    }

    MethodInfo field = MethodInfo.ofCaller(this, new Class[] {Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "5501")) {
          return ((String)ipc$super.ipc$dispatch("5501", new Object[] { this }));
        }

        return ((String) ExtraInjector.resolveActivityExtra(field, activity));
      }
      private static transient IpChange $ipChange;
    });
  }

  @Provides
  @Nullable
  @ActivityExtra(key = "extInfo")
  public String providec3d1a047429c79baaadc88372376a5bb(final Activity activity) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5454")) {
      return ((String)ipc$super.ipc$dispatch("5454", new Object[] { this, activity }));
    }

    MethodInfo field = MethodInfo.ofCaller(this, new Class[] {Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "5520")) {
          return ((String)ipc$super.ipc$dispatch("5520", new Object[] { this }));
        }

        return ((String) ExtraInjector.resolveActivityExtra(field, activity));
      }
      private static transient IpChange $ipChange;
    });
  }

  @Provides
  @Nullable
  @ActivityExtra(key = "after_purchase")
  public String providefc876aaf737ad66e5d89483d79f4b9b0(final Activity activity) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5479")) {
      return ((String)ipc$super.ipc$dispatch("5479", new Object[] { this, activity }));
    }

    MethodInfo field = MethodInfo.ofCaller(this, new Class[] {Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "5411")) {
          return ((String)ipc$super.ipc$dispatch("5411", new Object[] { this }));
        }

        return ((String) ExtraInjector.resolveActivityExtra(field, activity));
      }
      private static transient IpChange $ipChange;
    });
  }

  @Provides
  @Nullable
  @ActivityExtra(key = "from")
  public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5470")) {
      return ((String)ipc$super.ipc$dispatch("5470", new Object[] { this, activity }));
    }

    MethodInfo field = MethodInfo.ofCaller(this, new Class[] {Activity.class});
    return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
      @Override
      public String get() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "5396")) {
          return ((String)ipc$super.ipc$dispatch("5396", new Object[] { this }));
        }

        return ((String) ExtraInjector.resolveActivityExtra(field, activity));
      }
      private static transient IpChange $ipChange;
    });
  }

  private static transient IpChange $ipChange;
}
