/*
 * Dagger module that resolves an AddressManager through the OKProvider registry at application
 * scope.
 */
package me.ele.newretail.shop.data;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@dagger.Module
public class ShopDataModule {
  protected final OKProvider serviceRegistry;

  public ShopDataModule(Application application) {
    // The registry is obtained once from the Application and reused by every provide call.
    this.serviceRegistry = OKProvider.ofApplicationLocked(application);
  }

  @Provides
  public AddressManager provideLocationService() {
    // Each call asks the registry to create an AddressManager instance.
    return serviceRegistry.toApplicationScope().createInstance(AddressManager.class);
  }
}
