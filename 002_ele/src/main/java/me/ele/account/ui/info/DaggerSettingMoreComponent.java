/*
 * Builds the dependency graph for SettingMoreActivity from a SettingMoreModule. The Builder takes
 * the module, and initialize wraps the module's provide methods in factories. inject then hands
 * the activity to a members injector that fills its fields. The module must be set before build.
 * Providers are wired once per component, so one component can inject several activities.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.UserService;
import me.ele.base.ui.BaseActionBarActivity;

public final class DaggerSettingMoreComponent implements SettingMoreComponent {

  private Provider<UserService> userServiceProvider;

  private Provider<OrderActionService> orderActionServiceProvider;

  private Provider<Activity> activityProvider;

  private Provider<UserExtraInfo> payPasswordStatusHolderProvider;

  private MembersInjector<SettingMoreActivity> membersInjector;

  private DaggerSettingMoreComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. activityProvider is assigned before payPasswordStatusHolderProvider
   * because the extra info factory takes it as an argument, and swapping them would hand that
   * factory a null provider.
   */
  private void initialize(final Builder builder) {

    this.userServiceProvider = SettingMoreUserServiceFactory.create(builder.module);

    this.orderActionServiceProvider = SettingMoreAccountServiceFactory.create(builder.module);

    this.activityProvider = SettingMoreActivityFactory.create(builder.module);

    this.payPasswordStatusHolderProvider = SettingMoreUserExtraInfoFactory.create(builder.module, activityProvider);

    // The superclass step is a no-op, so only the values from the three providers are set on the
    // activity.
    this.membersInjector =
        SettingMoreActivityMembersInjector.create(
            MembersInjectors.<BaseActionBarActivity>noOp(),
            userServiceProvider,
            orderActionServiceProvider,
            payPasswordStatusHolderProvider);
  }

  @Override
  public void inject(SettingMoreActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SettingMoreModule module;

    private Builder() {}

    public SettingMoreComponent build() {
      // Fails fast when setModule was never called, since every factory created in initialize
      // reads builder.module.
      if (module == null) {
        throw new IllegalStateException("settingMoreActivity_DaggerModule must be set");
      }
      return new DaggerSettingMoreComponent(this);
    }

    public Builder setModule(SettingMoreModule module) {
      if (module == null) {
        throw new NullPointerException("settingMoreActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
