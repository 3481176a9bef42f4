/*
 * Fills a SettingMoreActivity's injected fields from three providers, after first running the
 * injector for its BaseActionBarActivity superclass. create and the constructor only store the
 * providers and resolve nothing. injectMembers calls get on each provider at every injection, so
 * values are looked up at injection time, not at construction.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.UserService;
import me.ele.base.ui.BaseActionBarActivity;

public final class SettingMoreActivityMembersInjector implements MembersInjector<SettingMoreActivity> {

  private final MembersInjector<BaseActionBarActivity> superMembersInjector;
  private final Provider<UserService> userServiceProvider;
  private final Provider<OrderActionService> accountServiceProvider;
  private final Provider<UserExtraInfo> userExtraInfoProvider;

  @Override
  public void injectMembers(SettingMoreActivity instance) {
    injectActivity(instance);
  }

  public SettingMoreActivityMembersInjector(MembersInjector<BaseActionBarActivity> superMembersInjector,
      Provider<UserService> userServiceProvider, Provider<OrderActionService> accountServiceProvider, Provider<UserExtraInfo> userExtraInfoProvider) {
    // These asserts check only when Java assertions are enabled. Otherwise a null provider shows
    // up later as a NullPointerException inside injectActivity.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert userExtraInfoProvider != null;
    this.userExtraInfoProvider = userExtraInfoProvider;
  }

  public void injectActivity(SettingMoreActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, then the three fields in declaration order.
    // payPasswordStatusHolder can end up null, because the extra info provide method is marked
    // @Nullable.
    superMembersInjector.injectMembers(activity);
    activity.userService = userServiceProvider.get();
    activity.orderActionService = accountServiceProvider.get();
    activity.payPasswordStatusHolder = userExtraInfoProvider.get();
  }

  public static MembersInjector<SettingMoreActivity> create(MembersInjector<BaseActionBarActivity> superMembersInjector,
      Provider<UserService> userServiceProvider, Provider<OrderActionService> accountServiceProvider, Provider<UserExtraInfo> userExtraInfoProvider) {
    return new SettingMoreActivityMembersInjector(superMembersInjector, userServiceProvider, accountServiceProvider, userExtraInfoProvider);
  }
}
