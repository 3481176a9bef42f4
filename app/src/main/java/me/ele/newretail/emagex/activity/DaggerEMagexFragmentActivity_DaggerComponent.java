/*
 * Builds the injector for EMagexFragmentActivity. builder() returns a Builder, which must receive
 * a non-null EMagexFragmentActivity_DaggerModule before build(). The component then wires one
 * Activity provider and six String providers from that module into a members injector, and
 * inject() hands an activity to that injector. initialize wraps none of the factories for reuse.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerEMagexFragmentActivity_DaggerComponent implements EMagexFragmentActivity_DaggerComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<String> providee18ba7fb58132b1b6e40d01058b06ddcProvider;

  private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

  private Provider<String> providec3d1a047429c79baaadc88372376a5bbProvider;

  private Provider<String> providefd41c51b03e72162a68ae02cc34c2cceProvider;

  private Provider<String> provide2a0c19818b19da4d5357fa412c914714Provider;

  private Provider<String> providefc876aaf737ad66e5d89483d79f4b9b0Provider;

  private MembersInjector<EMagexFragmentActivity> eMagexFragmentActivityMembersInjector;

  /**
   * The constructor is private, and only Builder.build() calls it, after checking that the module
   * is set.
   */
  private DaggerEMagexFragmentActivity_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    // When the static $ipChange hook supports this method key, the call goes to ipc$dispatch and
    // its result is returned instead; most methods here start with the same check.
    IpChange ipc$super = DaggerEMagexFragmentActivity_DaggerComponent.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5341")) {
      return ((Builder)ipc$super.ipc$dispatch("5341", new Object[0]));
    }

    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    IpChange ipc$super = DaggerEMagexFragmentActivity_DaggerComponent.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5352")) {
      ipc$super.ipc$dispatch("5352", new Object[] { this, builder });
      return;
    }

    // The Activity provider is created first because every String factory below receives it at
    // creation; reordering would hand them a null provider.
    this.provideActivityProvider =
        EMagexFragmentActivity_DaggerModule_ProvideActivityFactory.create(
            builder.eMagexFragmentActivity_DaggerModule);

    // Each String factory is built from the same module and the one shared Activity provider.
    this.providee18ba7fb58132b1b6e40d01058b06ddcProvider =
        EMagexFragmentActivity_DaggerModule_Providee18ba7fb58132b1b6e40d01058b06ddcFactory.create(
            builder.eMagexFragmentActivity_DaggerModule, provideActivityProvider);

    this.providef3f7030527b29ffe6a060f7c71867b23Provider =
        EMagexFragmentActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(
            builder.eMagexFragmentActivity_DaggerModule, provideActivityProvider);

    this.providec3d1a047429c79baaadc88372376a5bbProvider =
        EMagexFragmentActivity_DaggerModule_Providec3d1a047429c79baaadc88372376a5bbFactory.create(
            builder.eMagexFragmentActivity_DaggerModule, provideActivityProvider);

    this.providefd41c51b03e72162a68ae02cc34c2cceProvider =
        EMagexFragmentActivity_DaggerModule_Providefd41c51b03e72162a68ae02cc34c2cceFactory.create(
            builder.eMagexFragmentActivity_DaggerModule, provideActivityProvider);

    this.provide2a0c19818b19da4d5357fa412c914714Provider =
        EMagexFragmentActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory.create(
            builder.eMagexFragmentActivity_DaggerModule, provideActivityProvider);

    this.providefc876aaf737ad66e5d89483d79f4b9b0Provider =
        EMagexFragmentActivity_DaggerModule_Providefc876aaf737ad66e5d89483d79f4b9b0Factory.create(
            builder.eMagexFragmentActivity_DaggerModule, provideActivityProvider);

    // The providers are passed by position and all share the type Provider<String>, so swapping
    // two still compiles but injects the wrong values. The order must match the parameters of
    // EMagexFragmentActivity_MembersInjector.create, and the no-op injector fills its first slot.
    this.eMagexFragmentActivityMembersInjector =
        EMagexFragmentActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providee18ba7fb58132b1b6e40d01058b06ddcProvider,
            providef3f7030527b29ffe6a060f7c71867b23Provider,
            providec3d1a047429c79baaadc88372376a5bbProvider,
            providefd41c51b03e72162a68ae02cc34c2cceProvider,
            provide2a0c19818b19da4d5357fa412c914714Provider,
            providefc876aaf737ad66e5d89483d79f4b9b0Provider);
  }

  @Override
  public void inject(EMagexFragmentActivity eMagexFragmentActivity) {
    IpChange ipc$super = DaggerEMagexFragmentActivity_DaggerComponent.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5362")) {
      ipc$super.ipc$dispatch("5362", new Object[] { this, eMagexFragmentActivity });
      return;
    }

    // The injector is always set here, since the only constructor runs initialize.
    eMagexFragmentActivityMembersInjector.injectMembers(eMagexFragmentActivity);
  }

  /**
   * Builder collects the single required module; build() fails with IllegalStateException when it
   * was never set.
   */
  public static final class Builder {
    private EMagexFragmentActivity_DaggerModule eMagexFragmentActivity_DaggerModule;

    private Builder() {}

    public EMagexFragmentActivity_DaggerComponent build() {
      IpChange ipc$super = DaggerEMagexFragmentActivity_DaggerComponent.Builder.$ipChange;
      if (AndroidInstantRuntime.support(ipc$super, "5384")) {
        return ((EMagexFragmentActivity_DaggerComponent)ipc$super.ipc$dispatch("5384", new Object[] { this }));
      }

      if (eMagexFragmentActivity_DaggerModule == null) {
        throw new IllegalStateException("eMagexFragmentActivity_DaggerModule must be set");
      }
      return new DaggerEMagexFragmentActivity_DaggerComponent(this);
    }

    public Builder eMagexFragmentActivity_DaggerModule(
        EMagexFragmentActivity_DaggerModule eMagexFragmentActivity_DaggerModule) {
      IpChange ipc$super = DaggerEMagexFragmentActivity_DaggerComponent.Builder.$ipChange;
      if (AndroidInstantRuntime.support(ipc$super, "5402")) {
        return ((Builder)ipc$super.ipc$dispatch("5402", new Object[] { this, eMagexFragmentActivity_DaggerModule }));
      }

      // A null module is rejected at once with NullPointerException, so build() only sees an unset
      // field when this setter was never called.
      if (eMagexFragmentActivity_DaggerModule == null) {
        throw new NullPointerException("eMagexFragmentActivity_DaggerModule");
      }
      this.eMagexFragmentActivity_DaggerModule = eMagexFragmentActivity_DaggerModule;
      return this;
    }

    private static transient IpChange $ipChange;
  }

  private static transient IpChange $ipChange;
}
