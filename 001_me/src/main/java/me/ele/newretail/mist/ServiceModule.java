package me.ele.newretail.mist;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.cart.CartManager;
import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

@Module
public class ServiceModule {

  protected final OkProvider container;

  public ServiceModule(Application application) {
    this.container = OkProvider.ofApplicationLocked(application);
  }

  @Provides
  public AddressManager provideService() {
    // Uses getNewInstance, while provideCartService uses getInstance. The two lookups are not
    // interchangeable.
    return container.toApplicationScope()
        .getNewInstance(AddressManager.class);
  }

  @Provides
  public CartManager provideCartService() {
    return container.toApplicationScope()
        .getInstance(CartManager.class);
  }
}
