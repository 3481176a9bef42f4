/*
 * Wires the helper's injection. The builder requires an ActivityModule, initialize wraps it in a
 * factory provider, and that provider feeds a members injector that sets the helper's activity
 * field on each inject call.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerTabLayoutHelperComponent implements TabLayoutHelperComponent {
  private Provider<Activity> activityProvider;
  private MembersInjector<CHLTabLayoutHelper> membersInjector;

  private DaggerTabLayoutHelperComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // No scoping wrapper is applied, so each injection asks the module for the activity again.
    this.activityProvider = ActivityModule_ProvideActivityFactory.create(builder.module);

    this.membersInjector = TabLayoutHelperMembersInjector.create(activityProvider);
  }

  @Override
  public void inject(CHLTabLayoutHelper helper) {
    membersInjector.injectMembers(helper);
  }

  public static final class Builder {
    private ActivityModule module;

    private Builder() {}

    public TabLayoutHelperComponent build() {
      // build fails at once when setModule was never called, since the factory needs a module.
      if (module == null) {
        throw new IllegalStateException("cHLTabLayoutHelperV2_DaggerModule must be set");
      }
      return new DaggerTabLayoutHelperComponent(this);
    }

    public Builder setModule(ActivityModule module) {
      // A null module is rejected here, before build is reached.
      if (module == null) {
        throw new NullPointerException("cHLTabLayoutHelperV2_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
