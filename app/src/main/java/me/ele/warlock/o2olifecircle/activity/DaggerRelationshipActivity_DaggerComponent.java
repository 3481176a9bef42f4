/*
 * Builds the Dagger dependency graph that fills the injected fields of RelationshipActivity, with
 * three String values instead of two. The nested Builder must receive the module before build(),
 * which constructs the component and so runs initialize(). initialize creates the activity
 * provider from the module, then the three String providers that each take the module and that
 * activity provider, and finally the members injector that takes those three providers. inject()
 * only forwards to that injector. Most methods start by asking the shared $ipChange hook whether
 * it supports their key and, if so, let ipc$dispatch handle the call instead.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerRelationshipActivity_DaggerComponent implements RelationshipActivity_DaggerComponent {
  /**
   * When this hook supports a method's key, that method's body is bypassed.
   */
  private static transient IpChange $ipChange;

  /**
   * Null until initialize runs at the end of construction; inject relies on it.
   */
  private MembersInjector<RelationshipActivity> relationshipActivityMembersInjector;

  /**
   * The three String providers are named after their factory classes and built from the same
   * module and activity provider.
   */
  private Provider<String> provide26242d004573397a29735e7d695815a8Provider;

  private Provider<String> provide37b441487e925b18f036af2b3833ede2Provider;

  private Provider<String> providef2537afd73f9e4e1dc5fc662cb392fd9Provider;

  private Provider<Activity> provideActivityProvider;

  static {
    ReportUtil.addClassCallTime(-2048947606);
    ReportUtil.addClassCallTime(-1507923072);
  }

  /**
   * Reached only through Builder.build(), so the builder's module is known to be set here.
   */
  private DaggerRelationshipActivity_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40832")) {
        return (Builder) change.ipc$dispatch("40832", new Object[0]);
      }
      return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange change = $ipChange;
    // If the hook takes this call, the fields stay unassigned.
    if (AndroidInstantRuntime.support(change, "40846")) {
      change.ipc$dispatch("40846", new Object[]{this, builder});
      return;
    }

    // Must precede the three String factories, which each receive it.
    this.provideActivityProvider = RelationshipActivity_DaggerModule_ProvideActivityFactory.create(builder.relationshipActivity_DaggerModule);
    this.provide26242d004573397a29735e7d695815a8Provider = RelationshipActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory.create(builder.relationshipActivity_DaggerModule, provideActivityProvider);
    this.provide37b441487e925b18f036af2b3833ede2Provider = RelationshipActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory.create(builder.relationshipActivity_DaggerModule, provideActivityProvider);
    this.providef2537afd73f9e4e1dc5fc662cb392fd9Provider = RelationshipActivity_DaggerModule_Providef2537afd73f9e4e1dc5fc662cb392fd9Factory.create(builder.relationshipActivity_DaggerModule, provideActivityProvider);

    // Argument order matters: the noOp injector first, then the three String providers in the same
    // order as assigned above.
    this.relationshipActivityMembersInjector = RelationshipActivity_MembersInjector.create(MembersInjectors.noOp(), provide26242d004573397a29735e7d695815a8Provider, provide37b441487e925b18f036af2b3833ede2Provider, providef2537afd73f9e4e1dc5fc662cb392fd9Provider);
  }

  @Override
  public void inject(RelationshipActivity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40853")) {
      change.ipc$dispatch("40853", new Object[]{this, activity});
      return;
    }
    // Injection happens here, using the providers wired in initialize.
    relationshipActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;

    /**
     * Must be set through the setter before build; there is no default.
     */
    private RelationshipActivity_DaggerModule relationshipActivity_DaggerModule;

    static {
      ReportUtil.addClassCallTime(-1951246527);
    }

    private Builder() {
    }

    public RelationshipActivity_DaggerComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40881")) {
        return (RelationshipActivity_DaggerComponent) change.ipc$dispatch("40881", new Object[]{this});
      }
      // build() on a builder whose setter was never called ends here with IllegalStateException,
      // so no component ever exists without its module.
      if (relationshipActivity_DaggerModule == null) {
        throw new IllegalStateException("relationshipActivity_DaggerModule must be set");
      }
      return new DaggerRelationshipActivity_DaggerComponent(this);
    }

    public Builder relationshipActivity_DaggerModule(RelationshipActivity_DaggerModule relationshipActivity_DaggerModule) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40889")) {
        return (Builder) change.ipc$dispatch("40889", new Object[]{this, relationshipActivity_DaggerModule});
      }
      // A null module fails immediately with NullPointerException, so a later build sees only a
      // real module.
      if (relationshipActivity_DaggerModule == null) {
        throw new NullPointerException("relationshipActivity_DaggerModule");
      }
      this.relationshipActivity_DaggerModule = relationshipActivity_DaggerModule;
      // Returning the builder lets the setter and build() be chained in one expression.
      return this;
    }
  }
}
