/*
 * Injects ChangeAddressFragment's fields. The BaseFragment injector runs first, then each of the
 * five fields is filled from its own provider. The providers are captured at construction and
 * queried on every injectMembers call, so repeated injection fetches values anew each time.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AccountInfoService;
import me.ele.UserService;
import me.ele.application.biz.api.AddressApi;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseFragment;

public final class ChangeAddressFragment_MembersInjector implements MembersInjector<ChangeAddressFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<AddressSelectionListener> addressSelectionListenerProvider;
  private final Provider<UserService> userServiceProvider;
  private final Provider<AddressApi> addressApiProvider;
  private final Provider<LocationApi> addressProvider;
  private final Provider<AccountInfoService> accountInfoServiceProvider;

  public ChangeAddressFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector,
      Provider<AddressSelectionListener> addressSelectionListenerProvider,
      Provider<UserService> userServiceProvider,
      Provider<AddressApi> addressApiProvider,
      Provider<LocationApi> addressProvider,
      Provider<AccountInfoService> accountInfoServiceProvider) {
    // The asserts run only with assertions enabled. Otherwise a null provider is stored and fails
    // when injectMembers calls it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert addressSelectionListenerProvider != null;
    this.addressSelectionListenerProvider = addressSelectionListenerProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert addressApiProvider != null;
    this.addressApiProvider = addressApiProvider;
    assert addressProvider != null;
    this.addressProvider = addressProvider;
    assert accountInfoServiceProvider != null;
    this.accountInfoServiceProvider = accountInfoServiceProvider;
  }

  @Override
  public void injectMembers(ChangeAddressFragment instance) {
    // Unlike the constructor's asserts, this check always runs. A null instance fails here, before
    // any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are injected before this class's own. If the base injector throws,
    // none of the fields below are set.
    baseInjector.injectMembers(instance);
    // Each field receives whatever its provider returns at this moment. Any caching or scoping
    // depends on the provider passed in, not on this class.
    instance.addressSelectionListener = addressSelectionListenerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.addressApi = addressApiProvider.get();
    // The provider stored as addressProvider supplies the locationApi field.
    instance.locationApi = addressProvider.get();
    instance.accountInfoService = accountInfoServiceProvider.get();
  }

  /**
   * This is a static entry point that only forwards to the constructor, in the same parameter
   * order.
   */
  public static MembersInjector<ChangeAddressFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<AddressSelectionListener> addressSelectionListenerProvider, Provider<UserService> userServiceProvider, Provider<AddressApi> addressApiProvider, Provider<LocationApi> addressProvider, Provider<AccountInfoService> accountInfoServiceProvider) {
    return new ChangeAddressFragment_MembersInjector(baseInjector, addressSelectionListenerProvider, userServiceProvider, addressApiProvider, addressProvider, accountInfoServiceProvider);
  }
}
