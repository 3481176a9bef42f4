/*
 * Builds the Dagger dependency graph that fills the injected fields of
 * DeliciousConversationActivity. A Builder collects the one required module, build() creates the
 * component, and its constructor runs initialize() to chain the providers. The activity provider
 * comes from the module and feeds both String providers, which are then handed to the members
 * injector, so initialize must assign them in that order. Most methods first check the shared
 * $ipChange hook and, when it supports the method's key, pass the call and its arguments to
 * ipc$dispatch and skip their own body.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerDeliciousConversationActivity_DaggerComponent implements DeliciousConversationActivity_DaggerComponent {
  /**
   * Shared static hook checked at the top of most methods; a supported key diverts the call to
   * ipc$dispatch.
   */
  private static transient IpChange $ipChange;

  /**
   * Assigned last in initialize, so inject only works on a component whose constructor has run
   * initialize.
   */
  private MembersInjector<DeliciousConversationActivity> deliciousConversationActivityMembersInjector;

  /**
   * Each String provider is named after the factory class that creates it and reads from the
   * module and the activity provider.
   */
  private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

  private Provider<String> providea83f0d3e0dd9f5882c060912158060afProvider;

  private Provider<Activity> provideActivityProvider;

  static {
    ReportUtil.addClassCallTime(-1503531840);
    ReportUtil.addClassCallTime(791635050);
  }

  /**
   * Private so instances come only from Builder.build(), which has already checked that the module
   * is set.
   */
  private DaggerDeliciousConversationActivity_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40951")) {
        return (Builder) change.ipc$dispatch("40951", new Object[0]);
      }
      return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange change = $ipChange;
    // When the hook handles this key, none of the providers below are assigned.
    if (AndroidInstantRuntime.support(change, "40956")) {
      change.ipc$dispatch("40956", new Object[]{this, builder});
      return;
    }

    // Created first because both String factories below take it as an input.
    this.provideActivityProvider = DeliciousConversationActivity_DaggerModule_ProvideActivityFactory.create(builder.deliciousConversationActivity_DaggerModule);
    this.providef3f7030527b29ffe6a060f7c71867b23Provider = DeliciousConversationActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(builder.deliciousConversationActivity_DaggerModule, provideActivityProvider);
    this.providea83f0d3e0dd9f5882c060912158060afProvider = DeliciousConversationActivity_DaggerModule_Providea83f0d3e0dd9f5882c060912158060afFactory.create(builder.deliciousConversationActivity_DaggerModule, provideActivityProvider);

    // MembersInjectors.noOp() fills the first argument, so that part injects nothing, and the two
    // String providers follow in the order this create call takes them.
    this.deliciousConversationActivityMembersInjector = DeliciousConversationActivity_MembersInjector.create(MembersInjectors.noOp(), providef3f7030527b29ffe6a060f7c71867b23Provider, providea83f0d3e0dd9f5882c060912158060afProvider);
  }

  @Override
  public void inject(DeliciousConversationActivity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40965")) {
      change.ipc$dispatch("40965", new Object[]{this, activity});
      return;
    }
    // Fills the activity's injected fields from the providers chained in initialize.
    deliciousConversationActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;

    /**
     * Required; stays null until the setter below is called.
     */
    private DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule;

    static {
      ReportUtil.addClassCallTime(196084631);
    }

    private Builder() {
    }

    public DeliciousConversationActivity_DaggerComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40915")) {
        return (DeliciousConversationActivity_DaggerComponent) change.ipc$dispatch("40915", new Object[]{this});
      }
      // Checked here so initialize can hand the module to every factory; builder().build() without
      // the setter throws IllegalStateException.
      if (deliciousConversationActivity_DaggerModule == null) {
        throw new IllegalStateException("deliciousConversationActivity_DaggerModule must be set");
      }
      return new DaggerDeliciousConversationActivity_DaggerComponent(this);
    }

    public Builder deliciousConversationActivity_DaggerModule(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40922")) {
        return (Builder) change.ipc$dispatch("40922", new Object[]{this, deliciousConversationActivity_DaggerModule});
      }
      // Rejects null at set time with a NullPointerException naming the argument, before build is
      // reached.
      if (deliciousConversationActivity_DaggerModule == null) {
        throw new NullPointerException("deliciousConversationActivity_DaggerModule");
      }
      this.deliciousConversationActivity_DaggerModule = deliciousConversationActivity_DaggerModule;
      // Returns this so calls chain, as in
      // builder().deliciousConversationActivity_DaggerModule(m).build().
      return this;
    }
  }
}
