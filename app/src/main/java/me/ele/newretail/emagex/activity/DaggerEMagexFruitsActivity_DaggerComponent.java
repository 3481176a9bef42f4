/*
 * Sets up injection for an EMagexFruitsActivity in three steps: builder(), then the module setter,
 * then build(). build() constructs the component and runs initialize, and inject later applies the
 * members injector to the activity. The module given to the Builder is the only input, and every
 * provider is derived from it. Each method defers to the patch hook when one is set.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerEMagexFruitsActivity_DaggerComponent implements EMagexFruitsActivity_DaggerComponent {
  // When set, method calls are redirected to this patch.
  public static transient volatile IpChange $ipChange;

  private Provider<Activity> provideActivityProvider;

  private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

  private MembersInjector<EMagexFruitsActivity> eMagexFruitsActivityMembersInjector;

  static {
    ReportUtil.addClassCallTime(1225675923);
    ReportUtil.addClassCallTime(-861750679);
  }

  private DaggerEMagexFruitsActivity_DaggerComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange change = $ipChange;
    if (change != null) {
      // The method is static, so the call has no receiver and the patch gets an empty argument
      // array.
      return (Builder) change.ipc$dispatch("builder.()Lme/ele/newretail/emagex/activity/DaggerEMagexFruitsActivity_DaggerComponent$Builder;", new Object[0]);
    }
    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("initialize.(Lme/ele/newretail/emagex/activity/DaggerEMagexFruitsActivity_DaggerComponent$Builder;)V", new Object[]{this, builder});
      return;
    }
    // This runs first because the next line passes this provider into the String factory. The
    // members injector in turn needs the String provider, so the three assignments cannot be
    // reordered.
    this.provideActivityProvider = EMagexFruitsActivity_DaggerModule_ProvideActivityFactory.create(builder.eMagexFruitsActivity_DaggerModule);
    this.providef3f7030527b29ffe6a060f7c71867b23Provider = EMagexFruitsActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(builder.eMagexFruitsActivity_DaggerModule, provideActivityProvider);
    // The first argument is a do-nothing injector from MembersInjectors.noOp().
    this.eMagexFruitsActivityMembersInjector = EMagexFruitsActivity_MembersInjector.create(MembersInjectors.noOp(), providef3f7030527b29ffe6a060f7c71867b23Provider);
  }

  @Override
  public void inject(EMagexFruitsActivity activity) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("inject.(Lme/ele/newretail/emagex/activity/EMagexFruitsActivity;)V", new Object[]{this, activity});
      return;
    }
    // Uses the injector that initialize assigned while the component was being constructed.
    eMagexFruitsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    public static transient volatile IpChange $ipChange;

    private EMagexFruitsActivity_DaggerModule eMagexFruitsActivity_DaggerModule;

    static {
      ReportUtil.addClassCallTime(-9639830);
    }

    private Builder() {
    }

    public EMagexFruitsActivity_DaggerComponent build() {
      IpChange change = $ipChange;
      if (change != null) {
        return (EMagexFruitsActivity_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/newretail/emagex/activity/EMagexFruitsActivity_DaggerComponent;", new Object[]{this});
      }
      if (eMagexFruitsActivity_DaggerModule == null) {
        // An unset module shows up here as IllegalStateException, before any provider is built.
        throw new IllegalStateException("eMagexFruitsActivity_DaggerModule must be set");
      }
      return new DaggerEMagexFruitsActivity_DaggerComponent(this);
    }

    public Builder eMagexFruitsActivity_DaggerModule(EMagexFruitsActivity_DaggerModule eMagexFruitsActivity_DaggerModule) {
      IpChange change = $ipChange;
      if (change != null) {
        return (Builder) change.ipc$dispatch("eMagexFruitsActivity_DaggerModule.(Lme/ele/newretail/emagex/activity/EMagexFruitsActivity_DaggerModule;)Lme/ele/newretail/emagex/activity/DaggerEMagexFruitsActivity_DaggerComponent$Builder;", new Object[]{this, eMagexFruitsActivity_DaggerModule});
      }
      // Null is refused with NullPointerException, so build() can only fail for a module that was
      // never set.
      if (eMagexFruitsActivity_DaggerModule == null) {
        throw new NullPointerException("eMagexFruitsActivity_DaggerModule");
      }
      this.eMagexFruitsActivity_DaggerModule = eMagexFruitsActivity_DaggerModule;
      // Returning the Builder lets calls chain, e.g.
      // builder().eMagexVegetableActivity_DaggerModule would read
      // builder().eMagexFruitsActivity_DaggerModule(module).build().
      return this;
    }
  }
}
