/*
 * Dagger members injector that fills four fields of a WebContainerImpl from four providers:
 * activity, bookingService (an AddressService), accountService and accountManager (a SnsLauncher).
 * Providers are stored at construction, usually through create(), and each injectMembers call asks
 * every provider for a value again. Whether that value is a new or shared instance depends on how
 * each provider is scoped. The container must be constructed before injection, since the fields
 * are set directly on it.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;

public final  class ActivityMembersInjector implements MembersInjector<WebContainerImpl> {
  private final Provider<Activity> activityProvider;
  
  private final Provider<AddressService> serviceProvider;
  
  private final Provider<AccountFacade> accountProvider;
  
  private final Provider<SnsLauncher> userProvider;
  
  /**
   * Null checks here are Java asserts, active only with assertions enabled; without them a null
   * provider surfaces as a NullPointerException during injectMembers.
   */
  public ActivityMembersInjector(Provider<Activity> activityProvider, Provider<AddressService> serviceProvider, Provider<AccountFacade> accountProvider, Provider<SnsLauncher> userProvider) {  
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
  public void injectMembers(WebContainerImpl instance) {  
    // Rejecting null up front gives a clear message instead of a failure on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
    instance.bookingService = serviceProvider.get();
    instance.accountService = accountProvider.get();
    instance.accountManager = userProvider.get();
  }

  public static MembersInjector<WebContainerImpl> create(Provider<Activity> activityProvider, Provider<AddressService> serviceProvider, Provider<AccountFacade> accountProvider, Provider<SnsLauncher> userProvider) {  
    return new ActivityMembersInjector(activityProvider, serviceProvider, accountProvider, userProvider);
  }

}
