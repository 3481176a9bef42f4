/*
 * Injects DeliverAddressListActivity. After the ContentLoadingActivity injector runs, injectFields
 * sets userService and deliverAddressService with one get() on each provider at injection time.
 */
package me.ele.booking.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.biz.DeliverAddressService;
import me.ele.component.ContentLoadingActivity;

public final class DeliverAddressListActivityMembersInjector implements
    MembersInjector<DeliverAddressListActivity> {
  private final MembersInjector<ContentLoadingActivity> baseInjector;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DeliverAddressService> bizProvider;

  @Override
  public void injectMembers(DeliverAddressListActivity instance) {
    injectFields(instance);
  }

  public DeliverAddressListActivityMembersInjector(
      MembersInjector<ContentLoadingActivity> baseInjector,
      Provider<UserService> userServiceProvider,
      Provider<DeliverAddressService> bizProvider) {
    // Asserts run only when assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
  }

  public static MembersInjector<DeliverAddressListActivity> create(
      MembersInjector<ContentLoadingActivity> baseInjector,
      Provider<UserService> userServiceProvider,
      Provider<DeliverAddressService> bizProvider) {
    return new DeliverAddressListActivityMembersInjector(baseInjector, userServiceProvider, bizProvider);
  }

  public void injectFields(DeliverAddressListActivity instance) {
    // A null target fails at once with NullPointerException, before the base injector or any
    // provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields come first, then this class's fields; DeliverAddressListComponentImpl passes a
    // no-op injector here.
    baseInjector.injectMembers(instance);
    instance.userService = userServiceProvider.get();
    instance.deliverAddressService = bizProvider.get();
  }
}
