/*
 * Builds the injector for EMagexMedicineActivity in the same shape as the fragment-activity
 * component, but with a single String provider. The Builder must receive a non-null
 * EMagexMedicineActivity_DaggerModule, and build() creates the component. initialize wires an
 * Activity provider and the String provider into a members injector, and inject() applies that
 * injector to an activity.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerEMagexMedicineActivity_DaggerComponent implements EMagexMedicineActivity_DaggerComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

  private MembersInjector<EMagexMedicineActivity> eMagexMedicineActivityMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, so the module is non-null when initialize runs.
   */
  private DaggerEMagexMedicineActivity_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipc$super = DaggerEMagexMedicineActivity_DaggerComponent.$ipChange;
    // If the static $ipChange hook supports this key, the call is forwarded and its result
    // returned; the other methods check the hook the same way.
    if (AndroidInstantRuntime.support(ipc$super, "5441")) {
      return ((Builder)ipc$super.ipc$dispatch("5441", new Object[0]));
    }

    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    IpChange ipc$super = DaggerEMagexMedicineActivity_DaggerComponent.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5452")) {
      ipc$super.ipc$dispatch("5452", new Object[] { this, builder });
      return;
    }

    // This provider is created before the String provider, which takes it as an argument; in
    // reverse order the String factory would receive null.
    this.provideActivityProvider =
        EMagexMedicineActivity_DaggerModule_ProvideActivityFactory.create(
            builder.eMagexMedicineActivity_DaggerModule);

    this.providef3f7030527b29ffe6a060f7c71867b23Provider =
        EMagexMedicineActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(
            builder.eMagexMedicineActivity_DaggerModule, provideActivityProvider);

    // The no-op injector fills the first slot and the single String provider fills the second, in
    // the positions EMagexMedicineActivity_MembersInjector.create takes them.
    this.eMagexMedicineActivityMembersInjector =
        EMagexMedicineActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providef3f7030527b29ffe6a060f7c71867b23Provider);
  }

  @Override
  public void inject(EMagexMedicineActivity eMagexMedicineActivity) {
    IpChange ipc$super = DaggerEMagexMedicineActivity_DaggerComponent.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5460")) {
      ipc$super.ipc$dispatch("5460", new Object[] { this, eMagexMedicineActivity });
      return;
    }

    // Each call injects the given activity again from the module's providers.
    eMagexMedicineActivityMembersInjector.injectMembers(eMagexMedicineActivity);
  }

  public static final class Builder {
    private EMagexMedicineActivity_DaggerModule eMagexMedicineActivity_DaggerModule;

    private Builder() {}

    public EMagexMedicineActivity_DaggerComponent build() {
      IpChange ipc$super = DaggerEMagexMedicineActivity_DaggerComponent.Builder.$ipChange;
      if (AndroidInstantRuntime.support(ipc$super, "5304")) {
        return ((EMagexMedicineActivity_DaggerComponent)ipc$super.ipc$dispatch("5304", new Object[] { this }));
      }

      // build() fails with IllegalStateException if the module setter was never called.
      if (eMagexMedicineActivity_DaggerModule == null) {
        throw new IllegalStateException("eMagexMedicineActivity_DaggerModule must be set");
      }
      return new DaggerEMagexMedicineActivity_DaggerComponent(this);
    }

    public Builder eMagexMedicineActivity_DaggerModule(
        EMagexMedicineActivity_DaggerModule eMagexMedicineActivity_DaggerModule) {
      IpChange ipc$super = DaggerEMagexMedicineActivity_DaggerComponent.Builder.$ipChange;
      if (AndroidInstantRuntime.support(ipc$super, "5307")) {
        return ((Builder)ipc$super.ipc$dispatch("5307", new Object[] { this, eMagexMedicineActivity_DaggerModule }));
      }

      // Null is refused at once, so a module that has been set is never null.
      if (eMagexMedicineActivity_DaggerModule == null) {
        throw new NullPointerException("eMagexMedicineActivity_DaggerModule");
      }
      this.eMagexMedicineActivity_DaggerModule = eMagexMedicineActivity_DaggerModule;
      return this;
    }

    private static transient IpChange $ipChange;
  }

  private static transient IpChange $ipChange;
}
