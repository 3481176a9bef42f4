/*
 * Builds the injector chain that fills the detail activity's injected string. Builder takes the
 * module. initialize, run from the constructor, creates an activity factory, then a factory for
 * the anchor_card string that depends on it, then a members injector that writes that string into
 * the activity. Callers must call builder(), pass a non-null module and then call build(); build()
 * throws if the module was never set. Each method first checks $ipChange and, when
 * AndroidInstantRuntime.support accepts its key, returns what ipc$dispatch gives instead of
 * running its own body.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerEMagexMarketKingKongDetailActivity_DaggerComponent
    implements EMagexMarketKingKongDetailActivity_DaggerComponent {
  /**
   * Returns module.provideActivity() on every get, and feeds the string factory below.
   */
  private Provider<Activity> provideActivityProvider;
  /**
   * Factory for the anchor_card string; it takes provideActivityProvider as input, so it has to be
   * created after that field.
   */
  private Provider<String> provide2a0c19818b19da4d5357fa412c914714Provider;
  private MembersInjector<EMagexMarketKingKongDetailActivity>
      eMagexMarketKingKongDetailActivityMembersInjector;
  /**
   * Shared by the static builder() and the instance methods, each of which checks it before
   * running its own body.
   */
  private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(584947989);
    ReportUtil.addClassCallTime(-2117595029);
  }

  private DaggerEMagexMarketKingKongDetailActivity_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    com.android.alibaba.ip.runtime.IpChange $ipChange = DaggerEMagexMarketKingKongDetailActivity_DaggerComponent.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13233")) {
      return (Builder) $ipChange.ipc$dispatch("13233", new Object[]{});
    }
    // A fresh Builder has no module, so build() throws until the module setter has been called.
    return new Builder();
  }

  private void initialize(final Builder builder) {
    com.android.alibaba.ip.runtime.IpChange $ipChange = DaggerEMagexMarketKingKongDetailActivity_DaggerComponent.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13239")) {
      $ipChange.ipc$dispatch("13239", new Object[]{this,builder});
      return;
    }
    
    // Order matters here: the next factory receives this provider as an argument, so this provider
    // must exist first.
    this.provideActivityProvider =
        EMagexMarketKingKongDetailActivity_DaggerModule_ProvideActivityFactory.create(builder.eMagexMarketKingKongDetailActivity_DaggerModule);

    this.provide2a0c19818b19da4d5357fa412c914714Provider =
        EMagexMarketKingKongDetailActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory.create(builder.eMagexMarketKingKongDetailActivity_DaggerModule, provideActivityProvider);

    // The raw MembersInjector cast lets the untyped no-op injector stand in for the
    // EMagexBaseActivity one, so injection only sets the field fed by the string provider.
    this.eMagexMarketKingKongDetailActivityMembersInjector =
        EMagexMarketKingKongDetailActivity_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(),
			provide2a0c19818b19da4d5357fa412c914714Provider);

  }

  @Override
  public void inject(EMagexMarketKingKongDetailActivity activity) {
    com.android.alibaba.ip.runtime.IpChange $ipChange = DaggerEMagexMarketKingKongDetailActivity_DaggerComponent.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13257")) {
      $ipChange.ipc$dispatch("13257", new Object[]{this,activity});
      return;
    }
    
    // Delegates entirely to the injector built in initialize, which always exists because the
    // constructor runs initialize.
    eMagexMarketKingKongDetailActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private EMagexMarketKingKongDetailActivity_DaggerModule eMagexMarketKingKongDetailActivity_DaggerModule;
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(309889772);
    }

    private Builder() {}

    public EMagexMarketKingKongDetailActivity_DaggerComponent build() {
      com.android.alibaba.ip.runtime.IpChange $ipChange = DaggerEMagexMarketKingKongDetailActivity_DaggerComponent.Builder.$ipChange;
      if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13176")) {
        return (EMagexMarketKingKongDetailActivity_DaggerComponent) $ipChange.ipc$dispatch("13176", new Object[]{this});
      }
      // The setter rejects null, so this only fires when the setter was never called.
      if (eMagexMarketKingKongDetailActivity_DaggerModule == null) {
        throw new IllegalStateException("eMagexMarketKingKongDetailActivity_DaggerModule must be set");
      }
      return new DaggerEMagexMarketKingKongDetailActivity_DaggerComponent(this);
    }

    /**
     * Sets the given module used to construct this component.
     *
     * @param eMagexMarketKingKongDetailActivity_DaggerModule {@see me.ele.newretail.emagex.activity.EMagexMarketKingKongDetailActivity_DaggerModule}
     * @return this builder for chaining configuration calls.
     * @throws NullPointerException if {@code eMagexMarketKingKongDetailActivity_DaggerModule} is null.
     */
    public Builder eMagexMarketKingKongDetailActivity_DaggerModule(
        EMagexMarketKingKongDetailActivity_DaggerModule eMagexMarketKingKongDetailActivity_DaggerModule) {
      com.android.alibaba.ip.runtime.IpChange $ipChange = DaggerEMagexMarketKingKongDetailActivity_DaggerComponent.Builder.$ipChange;
      if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13205")) {
        return (Builder) $ipChange.ipc$dispatch("13205", new Object[]{this,eMagexMarketKingKongDetailActivity_DaggerModule});
      }
      // Null is refused at once rather than left for build(), so a module that has been set is
      // never null.
      if (eMagexMarketKingKongDetailActivity_DaggerModule == null) {
        throw new NullPointerException("eMagexMarketKingKongDetailActivity_DaggerModule");
      }
      this.eMagexMarketKingKongDetailActivity_DaggerModule = eMagexMarketKingKongDetailActivity_DaggerModule;
      return this;
    }
  }
}
