/*
 * Sets the four injected fields of a DeliverAddressListAdapter from providers, after first running
 * the injector given for its BaseAdapter part. The providers are stored at construction and asked
 * for a value each time injectMembers runs, so each injection gets whatever they return at that
 * moment.
 */
package me.ele.booking.ui.checkout.address;

import android.widget.BaseAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;

public final class DeliverAddressListAdapterMembersInjector implements MembersInjector<DeliverAddressListAdapter> {
  private final MembersInjector<BaseAdapter> baseAdapterInjector;
  private final Provider<CheckoutManager> checkoutManagerProvider;
  private final Provider<UserService> accountServiceProvider;
  private final Provider<UserService2> addressServiceProvider;
  private final Provider<AddressApi> checkoutApiProvider;

  public DeliverAddressListAdapterMembersInjector(
      MembersInjector<BaseAdapter> baseAdapterInjector,
      Provider<CheckoutManager> checkoutManagerProvider, 
      Provider<UserService> accountServiceProvider, 
      Provider<UserService2> addressServiceProvider, 
      Provider<AddressApi> checkoutApiProvider) {  
    // These asserts run only when assertions are enabled.
    assert baseAdapterInjector != null;
    this.baseAdapterInjector = baseAdapterInjector;  
    assert checkoutManagerProvider != null;
    this.checkoutManagerProvider = checkoutManagerProvider;  
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;  
    assert addressServiceProvider != null;
    this.addressServiceProvider = addressServiceProvider;  
    assert checkoutApiProvider != null;
    this.checkoutApiProvider = checkoutApiProvider;  
  }

	@Override
  public void injectMembers(DeliverAddressListAdapter instance) {
		// The cast is to the parameter's own type; all the work happens in injectFields.
		injectFields((DeliverAddressListAdapter) instance);
  }
  
	public void injectFields(DeliverAddressListAdapter instance) {
    // A null target fails immediately with a clear message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-type injector runs before any of the adapter's own fields are assigned.
    baseAdapterInjector.injectMembers(instance);
    // The fields are assigned directly, which works because they are protected and this class is
    // in the adapter's package.
    instance.checkoutManager = checkoutManagerProvider.get();
    instance.accountService = accountServiceProvider.get();
    instance.addressService = addressServiceProvider.get();
    instance.checkoutApi = checkoutApiProvider.get();
  }

  /**
   * Takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<DeliverAddressListAdapter> create(
      MembersInjector<BaseAdapter> baseAdapterInjector,
      Provider<CheckoutManager> checkoutManagerProvider, 
      Provider<UserService> accountServiceProvider, 
      Provider<UserService2> addressServiceProvider, 
      Provider<AddressApi> checkoutApiProvider) {
    return new DeliverAddressListAdapterMembersInjector(
        baseAdapterInjector,      
        checkoutManagerProvider,       
        accountServiceProvider,       
        addressServiceProvider,       
        checkoutApiProvider);      
  }
}
