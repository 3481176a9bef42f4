/*
 * Fills the injectable fields of a DeliverAddressEditActivity. injectFields first runs the
 * BaseActionBarActivity injector, then pulls one value from each provider and assigns it to the
 * matching field. The AbTestApi is the exception: the provider itself is stored, so the activity
 * can obtain the API later, with a fresh module call each time. The component builds this injector
 * once with all nine dependencies and calls injectMembers from its inject method.
 */
package me.ele.booking.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.AddressApi;
import me.ele.service.booking.model.DeliverAddress;

public final class DeliverAddressEditActivityMembersInjector implements
    MembersInjector<DeliverAddressEditActivity> {
  private final MembersInjector<BaseActionBarActivity> baseInjector;

  private final Provider<AddressApi> addressApiProvider;

  private final Provider<CheckoutManager> bizProvider;

  private final Provider<AbTestApi> abTestApiProvider;

  private final Provider<DeliverAddress> deliverAddressProvider;

  private final Provider<String> shopIdProvider;

  private final Provider<Boolean> fromAddAddressProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<UserService2> userService2Provider;

  @Override
  public void injectMembers(DeliverAddressEditActivity instance) {
    injectFields(instance);
  }

  public DeliverAddressEditActivityMembersInjector(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<AddressApi> addressApiProvider,
      Provider<CheckoutManager> bizProvider,
      Provider<AbTestApi> abTestApiProvider,
      Provider<DeliverAddress> deliverAddressProvider,
      Provider<String> shopIdProvider,
      Provider<Boolean> fromAddAddressProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserService2> userService2Provider) {
    // Asserts run only with assertions enabled, so without them null providers are accepted here.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert addressApiProvider != null;
    this.addressApiProvider = addressApiProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert abTestApiProvider != null;
    this.abTestApiProvider = abTestApiProvider;
    assert deliverAddressProvider != null;
    this.deliverAddressProvider = deliverAddressProvider;
    assert shopIdProvider != null;
    this.shopIdProvider = shopIdProvider;
    assert fromAddAddressProvider != null;
    this.fromAddAddressProvider = fromAddAddressProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert userService2Provider != null;
    this.userService2Provider = userService2Provider;
  }

  public static MembersInjector<DeliverAddressEditActivity> create(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<AddressApi> addressApiProvider,
      Provider<CheckoutManager> bizProvider,
      Provider<AbTestApi> abTestApiProvider,
      Provider<DeliverAddress> deliverAddressProvider,
      Provider<String> shopIdProvider,
      Provider<Boolean> fromAddAddressProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserService2> userService2Provider) {
    return new DeliverAddressEditActivityMembersInjector(baseInjector, addressApiProvider,
        bizProvider, abTestApiProvider, deliverAddressProvider, shopIdProvider,
        fromAddAddressProvider, userServiceProvider, userService2Provider);
  }

  /**
   * Values are fetched at injection time, with one get() per provider, so injecting again calls
   * the module again for each field.
   */
  public void injectFields(DeliverAddressEditActivity instance) {
    // A null target fails at once, before the base injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs before this class's fields are set;
    // DeliverAddressEditComponentImpl passes a no-op here.
    baseInjector.injectMembers(instance);
    instance.addressApi = addressApiProvider.get();
    instance.biz = bizProvider.get();
    // Stores the Provider, not an AbTestApi; each later get() goes through AbTestApiFactory and
    // asks for an aa again.
    instance.abTestApiProvider = abTestApiProvider;
    instance.deliverAddress = deliverAddressProvider.get();
    instance.shopId = shopIdProvider.get();
    // provideFromAddAddress turns a null lookup result into false before it reaches this field.
    instance.fromAddAddress = fromAddAddressProvider.get();
    instance.userService = userServiceProvider.get();
    instance.userService2 = userService2Provider.get();
  }
}
