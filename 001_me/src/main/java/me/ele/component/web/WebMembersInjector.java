/*
 * Fills four dependency fields of a JsApi instance from Dagger providers. create and the
 * constructor only store the providers, and injectMembers delegates to inject. inject rejects a
 * null target, then calls get() once on each provider and assigns the results. The pairing follows
 * the types: the AccountBridge provider feeds userService and the SnsLauncher provider feeds
 * accountManager.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountBridge;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;

public final class WebMembersInjector implements MembersInjector<JsApi> {
  private static transient IpChange $ipChange;

  private final Provider<Activity> activityProvider;

  private final Provider<AddressService> serviceProvider;

  private final Provider<AccountBridge> accountProvider;

  private final Provider<SnsLauncher> userProvider;

  public WebMembersInjector(Provider<Activity> activityProvider, Provider<AddressService> serviceProvider, Provider<AccountBridge> accountProvider, Provider<SnsLauncher> userProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and throws NullPointerException on the first inject.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public void injectMembers(JsApi instance) {
    inject(instance);
  }

  public void inject(JsApi instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53081")) {
      ipChange.ipc$dispatch("53081", new Object[]{this, instance});
      return;
    }
    // The null check comes before any provider is queried, so a rejected call creates no
    // dependency instances.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider again, so whether fields share instances across JsApi
    // objects depends on each provider's scope.
    instance.activity = this.activityProvider.get();
    instance.locationService = this.serviceProvider.get();
    instance.userService = this.accountProvider.get();
    instance.accountManager = this.userProvider.get();
  }

  /**
   * Behaves like the constructor, except that a registered patch can supply the injector instead.
   */
  public static MembersInjector<JsApi> create(Provider<Activity> activityProvider, Provider<AddressService> serviceProvider, Provider<AccountBridge> accountProvider, Provider<SnsLauncher> userProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53066")) {
      return (MembersInjector<JsApi>) ipChange.ipc$dispatch("53066", new Object[]{activityProvider, serviceProvider, accountProvider, userProvider});
    }
    return new WebMembersInjector(activityProvider, serviceProvider, accountProvider, userProvider);
  }

}
