/*
 * Binds address and cart services for Dagger from one OKProvider container, obtained once per
 * Application when the module is built. Both bindings go through the application scope, but the
 * address binding uses createInstance and the cart binding uses getSingleton.
 */
package me.ele.newretail.mist;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.cart.CartManager;
import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class ServiceModule {

  protected final OKProvider container;

  public ServiceModule(Application application) {
    this.container = OKProvider.ofApplicationLocked(application);
  }

  @Provides
  public AddressManager provideService() {
    return container.toApplicationScope()
        .createInstance(AddressManager.class);
  }

  @Provides
  public CartManager provideCartService() {
    return container.toApplicationScope()
        .getSingleton(CartManager.class);
  }
}
