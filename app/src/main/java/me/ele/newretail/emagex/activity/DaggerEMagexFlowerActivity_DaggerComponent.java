/*
 * Wires the dependencies of an EMagexFlowerActivity. Callers take a Builder from builder(), give
 * it a non-null module and call build(). The private constructor then runs initialize to set up
 * the providers, and inject later passes the activity to the members injector. Each method first
 * checks the patch hook; when one is installed, the whole call, with its receiver and arguments,
 * goes to the patch instead.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerEMagexFlowerActivity_DaggerComponent implements EMagexFlowerActivity_DaggerComponent {
  // When set, method calls are redirected to this patch.
  public static transient volatile IpChange $ipChange;

  private Provider<Activity> provideActivityProvider;

  private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

  private MembersInjector<EMagexFlowerActivity> eMagexFlowerActivityMembersInjector;

  static {
    ReportUtil.addClassCallTime(785091599);
    ReportUtil.addClassCallTime(-1302335003);
  }

  /**
   * Only build() calls this, passing itself after checking the module, so the builder and its
   * module are both non-null here; the assert is only evaluated when assertions are enabled.
   */
  private DaggerEMagexFlowerActivity_DaggerComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange change = $ipChange;
    if (change != null) {
      return (Builder) change.ipc$dispatch("builder.()Lme/ele/newretail/emagex/activity/DaggerEMagexFlowerActivity_DaggerComponent$Builder;", new Object[0]);
    }
    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("initialize.(Lme/ele/newretail/emagex/activity/DaggerEMagexFlowerActivity_DaggerComponent$Builder;)V", new Object[]{this, builder});
      return;
    }
    // The order matters: the String provider takes provideActivityProvider, and the members
    // injector takes the String provider, so moving a line above the one it uses would pass null.
    // The providers are kept exactly as create() returns them, with no caching wrapper added here.
    this.provideActivityProvider = EMagexFlowerActivity_DaggerModule_ProvideActivityFactory.create(builder.eMagexFlowerActivity_DaggerModule);
    this.providef3f7030527b29ffe6a060f7c71867b23Provider = EMagexFlowerActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(builder.eMagexFlowerActivity_DaggerModule, provideActivityProvider);
    this.eMagexFlowerActivityMembersInjector = EMagexFlowerActivity_MembersInjector.create(MembersInjectors.noOp(), providef3f7030527b29ffe6a060f7c71867b23Provider);
  }

  @Override
  public void inject(EMagexFlowerActivity activity) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("inject.(Lme/ele/newretail/emagex/activity/EMagexFlowerActivity;)V", new Object[]{this, activity});
      return;
    }
    // The injector is set by initialize during construction, so it is ready here unless a patch
    // took over initialize.
    eMagexFlowerActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    public static transient volatile IpChange $ipChange;

    private EMagexFlowerActivity_DaggerModule eMagexFlowerActivity_DaggerModule;

    static {
      ReportUtil.addClassCallTime(1562960870);
    }

    private Builder() {
    }

    public EMagexFlowerActivity_DaggerComponent build() {
      IpChange change = $ipChange;
      if (change != null) {
        return (EMagexFlowerActivity_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/newretail/emagex/activity/EMagexFlowerActivity_DaggerComponent;", new Object[]{this});
      }
      // Calling build() before the setter fails here with IllegalStateException, instead of later
      // inside initialize.
      if (eMagexFlowerActivity_DaggerModule == null) {
        throw new IllegalStateException("eMagexFlowerActivity_DaggerModule must be set");
      }
      return new DaggerEMagexFlowerActivity_DaggerComponent(this);
    }

    public Builder eMagexFlowerActivity_DaggerModule(EMagexFlowerActivity_DaggerModule eMagexFlowerActivity_DaggerModule) {
      IpChange change = $ipChange;
      if (change != null) {
        return (Builder) change.ipc$dispatch("eMagexFlowerActivity_DaggerModule.(Lme/ele/newretail/emagex/activity/EMagexFlowerActivity_DaggerModule;)Lme/ele/newretail/emagex/activity/DaggerEMagexFlowerActivity_DaggerComponent$Builder;", new Object[]{this, eMagexFlowerActivity_DaggerModule});
      }
      // A null module is rejected at once, so the field only ever holds a real module; a second
      // call replaces the first.
      if (eMagexFlowerActivity_DaggerModule == null) {
        throw new NullPointerException("eMagexFlowerActivity_DaggerModule");
      }
      this.eMagexFlowerActivity_DaggerModule = eMagexFlowerActivity_DaggerModule;
      return this;
    }
  }
}
