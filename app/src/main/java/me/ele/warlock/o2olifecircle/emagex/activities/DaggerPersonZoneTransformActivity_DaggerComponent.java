/*
 * Dagger component that fills the injected fields of PersonZoneTransformActivity. Callers get a
 * Builder from builder(), must give it a PersonZoneTransformActivity_DaggerModule, and then call
 * build(). build() runs initialize, which first wires an Activity provider backed by the module.
 * It then wires three String providers, each taking the module and that Activity provider.
 * inject() passes the activity to a members injector made from those three providers. No provider
 * is wrapped for caching, so each value is computed by the module every time it is requested.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerPersonZoneTransformActivity_DaggerComponent implements PersonZoneTransformActivity_DaggerComponent {
  // The position of each of these three providers among the arguments to
  // PersonZoneTransformActivity_MembersInjector.create in initialize determines how the injector
  // uses it.
  private Provider<String> provide26242d004573397a29735e7d695815a8Provider;

  private Provider<String> provide64feb6577e7765155cba7df904b3f6adProvider;

  private Provider<String> providefc30ec08ce30a5add42aa529464d18e3Provider;

  // Shared by all three String factories, so each receives whatever Activity the module's
  // provideActivity returns.
  private Provider<Activity> provideActivityProvider;

  private MembersInjector<PersonZoneTransformActivity> personZoneTransformActivityMembersInjector;

  static {
    ReportUtil.addClassCallTime(-691068203);
    ReportUtil.addClassCallTime(489485695);
  }

  // Private, so instances come only from Builder.build, after its module check has passed.
  private DaggerPersonZoneTransformActivity_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  // Returns a fresh Builder with no module set. build() fails until one is supplied.
  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39193")) {
      return (Builder) ipChange.ipc$dispatch("39193", new Object[0]);
    }
    return new Builder();
  }
  private static transient /* synthetic */ IpChange $ipChange;

  // The Activity provider must be created first because the three String factories take it as an
  // argument. Created later, it would still be null when passed to them.
  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39200")) {
      ipChange.ipc$dispatch("39200", new Object[]{this, builder});
      return;
    }
    this.provideActivityProvider = PersonZoneTransformActivity_DaggerModule_ProvideActivityFactory.create(builder.personZoneTransformActivity_DaggerModule);
    this.provide26242d004573397a29735e7d695815a8Provider = PersonZoneTransformActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory.create(builder.personZoneTransformActivity_DaggerModule, provideActivityProvider);
    this.provide64feb6577e7765155cba7df904b3f6adProvider = PersonZoneTransformActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory.create(builder.personZoneTransformActivity_DaggerModule, provideActivityProvider);
    this.providefc30ec08ce30a5add42aa529464d18e3Provider = PersonZoneTransformActivity_DaggerModule_Providefc30ec08ce30a5add42aa529464d18e3Factory.create(builder.personZoneTransformActivity_DaggerModule, provideActivityProvider);
    // MembersInjectors.noOp() fills the supertype slot, so no inherited fields are injected by
    // this component.
    this.personZoneTransformActivityMembersInjector = PersonZoneTransformActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provide26242d004573397a29735e7d695815a8Provider, provide64feb6577e7765155cba7df904b3f6adProvider, providefc30ec08ce30a5add42aa529464d18e3Provider);
  }

  @Override
  public void inject(PersonZoneTransformActivity injectedContext2) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39210")) {
      ipChange.ipc$dispatch("39210", new Object[]{this, injectedContext2});
      return;
    }
    personZoneTransformActivityMembersInjector.injectMembers(injectedContext2);
  }

  public static final class Builder {
    private PersonZoneTransformActivity_DaggerModule personZoneTransformActivity_DaggerModule;
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(405034156);
    }

    /**
     * Private, so builders come only from the component's static builder().
     */
    private Builder() {
    }

    /**
     * Throws IllegalStateException when no module was supplied, so a component never exists
     * without one.
     */
    public PersonZoneTransformActivity_DaggerComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "39171")) {
        return (PersonZoneTransformActivity_DaggerComponent) ipChange.ipc$dispatch("39171", new Object[]{this});
      }
      if (personZoneTransformActivity_DaggerModule == null) {
        throw new IllegalStateException("personZoneTransformActivity_DaggerModule must be set");
      }
      return new DaggerPersonZoneTransformActivity_DaggerComponent(this);
    }

    /**
     * Rejects null with NullPointerException. A second call replaces the earlier module. Returns
     * this so the call can be chained before build().
     */
    public Builder personZoneTransformActivity_DaggerModule(
                     PersonZoneTransformActivity_DaggerModule personZoneTransformActivity_DaggerModule) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "39180")) {
        return (Builder) ipChange.ipc$dispatch("39180", new Object[]{this, personZoneTransformActivity_DaggerModule});
      }
      if (personZoneTransformActivity_DaggerModule == null) {
        throw new NullPointerException("personZoneTransformActivity_DaggerModule");
      }
      this.personZoneTransformActivity_DaggerModule = personZoneTransformActivity_DaggerModule;
      return this;
    }
  }
}
