/*
 * Supplies a PersonZoneActivity with its dependencies through a Dagger component. Builder takes a
 * PersonZoneActivity_DaggerModule, and build() passes it to the constructor. initialize() turns
 * that module into providers: first one for the Activity, then two String providers that both
 * depend on it. A single members injector built from those providers serves every inject() call.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPersonZoneActivity_DaggerComponent implements PersonZoneActivity_DaggerComponent {
    
    /**
     * When this is non-null, each method in the class passes its call and arguments to
     * ipc$dispatch and returns that result, so the method body below never runs.
     */
    public static transient volatile IpChange $ipChange;


    static {
        ReportUtil.addClassCallTime(-1010560621);
        ReportUtil.addClassCallTime(-1921728471);
    }

    /**
     * Both String providers below are built on top of this one provider, so they read from the
     * same module-supplied Activity.
     */
    private Provider<Activity> provideActivityProvider;
    private Provider<String> provide37b441487e925b18f036af2b3833ede2Provider;
    private Provider<String> provide64feb6577e7765155cba7df904b3f6adProvider;
    private MembersInjector<PersonZoneActivity> personZoneActivityMembersInjector;
    
/**
 * Only Builder.build() calls this, and it has already refused a missing module; the assert is
 * checked only when assertions are enabled.
 */
private DaggerPersonZoneActivity_DaggerComponent(Builder builder) {
        assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {
      IpChange ipChange = $ipChange;
      if ((ipChange instanceof IpChange)) {
          return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/warlock/o2olifecircle/activity/DaggerPersonZoneActivity_DaggerComponent$Builder;", new Object[0]);
      }

      return new Builder();
  }
  
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
      IpChange ipChange = $ipChange;
      if ((ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("initialize.(Lme/ele/warlock/o2olifecircle/activity/DaggerPersonZoneActivity_DaggerComponent$Builder;)V", new Object[]{this,builder});
          return;
      }

    // Order matters here: the Activity provider must exist before the two String factories take it
    // as an argument, and the injector is built last from those String providers.
    this.provideActivityProvider = PersonZoneActivity_DaggerModule_ProvideActivityFactory.create(builder.personZoneActivity_DaggerModule);
    this.provide37b441487e925b18f036af2b3833ede2Provider = PersonZoneActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory.create(builder.personZoneActivity_DaggerModule, provideActivityProvider);
    this.provide64feb6577e7765155cba7df904b3f6adProvider = PersonZoneActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory.create(builder.personZoneActivity_DaggerModule, provideActivityProvider);
    this.personZoneActivityMembersInjector =
        PersonZoneActivity_MembersInjector.create(
            MembersInjectors.<me.ele.base.ui.BaseActionBarActivity>noOp(), provide37b441487e925b18f036af2b3833ede2Provider, provide64feb6577e7765155cba7df904b3f6adProvider);
  }

  @Override
  public void inject(PersonZoneActivity personZoneActivity) {
      IpChange ipChange = $ipChange;
      if ((ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("inject.(Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity;)V", new Object[]{this,personZoneActivity});
          return;
      }

    // The injector and its providers are shared, so repeated calls on different activities reuse
    // the same provider chain.
    personZoneActivityMembersInjector.injectMembers(personZoneActivity);
  }
  
public static final class Builder {
      
      public static transient volatile IpChange $ipChange;

  static {
        ReportUtil.addClassCallTime(2065016170);
    }

/**
 * Stays null until the setter is called, and build() refuses to proceed while it is null.
 */
private PersonZoneActivity_DaggerModule personZoneActivity_DaggerModule;
    
      private Builder() {
      }
    
      /**
       * Each call creates a separate component with its own providers, all built from the same
       * module instance.
       */
      public PersonZoneActivity_DaggerComponent build() {
          IpChange ipChange = $ipChange;
          if ((ipChange instanceof IpChange)) {
              return (PersonZoneActivity_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity_DaggerComponent;", new Object[]{this});
          }

        if (personZoneActivity_DaggerModule == null) {
          throw new IllegalStateException("personZoneActivity_DaggerModule must be set");
        }
        return new DaggerPersonZoneActivity_DaggerComponent(this);
      }
    
      /**
       * Rejects null right away instead of waiting for build(), and returns this so calls can
       * chain; a second call replaces the earlier module.
       */
      public Builder personZoneActivity_DaggerModule(PersonZoneActivity_DaggerModule personZoneActivity_DaggerModule) {
          IpChange ipChange = $ipChange;
          if ((ipChange instanceof IpChange)) {
              return (Builder) ipChange.ipc$dispatch("personZoneActivity_DaggerModule.(Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity_DaggerModule;)Lme/ele/warlock/o2olifecircle/activity/DaggerPersonZoneActivity_DaggerComponent$Builder;", new Object[]{this,personZoneActivity_DaggerModule});
          }

          if (personZoneActivity_DaggerModule == null) {
            throw new NullPointerException("personZoneActivity_DaggerModule");
          }
          this.personZoneActivity_DaggerModule = personZoneActivity_DaggerModule;
        return this;
      }
    }
}
