/*
 * Builds and applies injection for an EMagexVegetableActivity. The Builder collects the single
 * module, build() checks it and constructs the component, and the constructor's initialize derives
 * three chained providers from that module. inject then hands the activity to the last of them,
 * the members injector. When a patch is installed, each method forwards its call to the patch and
 * skips its own body.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerEMagexVegetableActivity_DaggerComponent implements EMagexVegetableActivity_DaggerComponent {
  // When set, method calls are redirected to this patch.
  public static transient volatile IpChange $ipChange;

  private Provider<Activity> provideActivityProvider;

  private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

  private MembersInjector<EMagexVegetableActivity> eMagexVegetableActivityMembersInjector;

  static {
    ReportUtil.addClassCallTime(-3062893);
    ReportUtil.addClassCallTime(302515709);
  }

  /**
   * The builder arrives from build() as itself with a checked module, so it is non-null; the
   * assert adds a check only when assertions are enabled.
   */
  private DaggerEMagexVegetableActivity_DaggerComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange change = $ipChange;
    if (change != null) {
      return (Builder) change.ipc$dispatch("builder.()Lme/ele/newretail/emagex/activity/DaggerEMagexVegetableActivity_DaggerComponent$Builder;", new Object[0]);
    }
    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("initialize.(Lme/ele/newretail/emagex/activity/DaggerEMagexVegetableActivity_DaggerComponent$Builder;)V", new Object[]{this, builder});
      return;
    }
    this.provideActivityProvider = EMagexVegetableActivity_DaggerModule_ProvideActivityFactory.create(builder.eMagexVegetableActivity_DaggerModule);
    // Built from the module and the Activity provider set just above, so it must come after that
    // line and before the members injector that uses it.
    this.providef3f7030527b29ffe6a060f7c71867b23Provider = EMagexVegetableActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(builder.eMagexVegetableActivity_DaggerModule, provideActivityProvider);
    // The injector gets a no-op injector from MembersInjectors.noOp() as its first argument, plus
    // the String provider.
    this.eMagexVegetableActivityMembersInjector = EMagexVegetableActivity_MembersInjector.create(MembersInjectors.noOp(), providef3f7030527b29ffe6a060f7c71867b23Provider);
  }

  @Override
  public void inject(EMagexVegetableActivity activity) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("inject.(Lme/ele/newretail/emagex/activity/EMagexVegetableActivity;)V", new Object[]{this, activity});
      return;
    }
    // Depends on the field assigned in initialize during construction.
    eMagexVegetableActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    public static transient volatile IpChange $ipChange;

    private EMagexVegetableActivity_DaggerModule eMagexVegetableActivity_DaggerModule;

    static {
      ReportUtil.addClassCallTime(-1211050134);
    }

    private Builder() {
    }

    public EMagexVegetableActivity_DaggerComponent build() {
      IpChange change = $ipChange;
      if (change != null) {
        return (EMagexVegetableActivity_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/newretail/emagex/activity/EMagexVegetableActivity_DaggerComponent;", new Object[]{this});
      }
      if (eMagexVegetableActivity_DaggerModule == null) {
        // A missing module stops build() here with IllegalStateException, so initialize never sees
        // a null module.
        throw new IllegalStateException("eMagexVegetableActivity_DaggerModule must be set");
      }
      return new DaggerEMagexVegetableActivity_DaggerComponent(this);
    }

    public Builder eMagexVegetableActivity_DaggerModule(EMagexVegetableActivity_DaggerModule eMagexVegetableActivity_DaggerModule) {
      IpChange change = $ipChange;
      if (change != null) {
        return (Builder) change.ipc$dispatch("eMagexVegetableActivity_DaggerModule.(Lme/ele/newretail/emagex/activity/EMagexVegetableActivity_DaggerModule;)Lme/ele/newretail/emagex/activity/DaggerEMagexVegetableActivity_DaggerComponent$Builder;", new Object[]{this, eMagexVegetableActivity_DaggerModule});
      }
      if (eMagexVegetableActivity_DaggerModule == null) {
        // Null is refused immediately with NullPointerException; calling the setter again
        // overwrites the earlier module.
        throw new NullPointerException("eMagexVegetableActivity_DaggerModule");
      }
      this.eMagexVegetableActivity_DaggerModule = eMagexVegetableActivity_DaggerModule;
      // Returns the same Builder, so calls chain as
      // builder().eMagexVegetableActivity_DaggerModule(module).build().
      return this;
    }
  }
}
