package me.ele.newretail.shop.data;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

@dagger.Module
public class ShopDataModule {
  protected final OkProvider serviceRegistry;

  public ShopDataModule(Application application) {
    this.serviceRegistry = OkProvider.ofApplicationLocked(application);
  }

  /**
   * Each call fetches a new AddressManager instance from the application-scoped registry.
   */
  @Provides
  public AddressManager provideLocationService() {
    return serviceRegistry.toApplicationScope().getNewInstance(AddressManager.class);
  }
}
