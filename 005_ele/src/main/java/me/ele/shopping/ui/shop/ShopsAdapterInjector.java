/*
 * Implements ShopListAdapterComponent by injecting an ObjectUuidRegistry provider into
 * ShopListAdapter. The builder must receive an AppServiceModule, from which AppServiceFactory
 * creates that provider. ShopListAdapterMembersInjector then applies it, with a no-op injector for
 * superclass members.
 */
package me.ele.shopping.ui.shop;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;

public final class ShopsAdapterInjector implements ShopListAdapterComponent {
  private Provider<ObjectUuidRegistry> shopsProvider;

  private MembersInjector<ShopListAdapter> membersInjector;

  private ShopsAdapterInjector(ShopsAdapterInjectorBuilder builder) {
    // Checked only when the JVM runs with assertions enabled.
    assert builder != null;
    initialize(builder);
  }

  public static ShopsAdapterInjectorBuilder builder() {
    return new ShopsAdapterInjectorBuilder();
  }

  private void initialize(final ShopsAdapterInjectorBuilder builder) {
    this.shopsProvider = AppServiceFactory.create(builder.module);
    this.membersInjector =
        ShopListAdapterMembersInjector.create(
            MembersInjectors.<ShopListAdapter>noOp(), shopsProvider);
  }

  @Override
  public void inject(ShopListAdapter shopListAdapter) {
    membersInjector.injectMembers(shopListAdapter);
  }

  public static final class ShopsAdapterInjectorBuilder {
    private AppServiceModule module;

    private ShopsAdapterInjectorBuilder() {}

    public ShopListAdapterComponent build() {
      // setModule must be called first: a missing module fails here, and a null one already fails
      // in setModule.
      if (module == null) {
        throw new IllegalStateException("defaultShopsAdapter_DaggerModule must be set");
      }
      return new ShopsAdapterInjector(this);
    }

    public ShopsAdapterInjectorBuilder setModule(AppServiceModule module) {
      if (module == null) {
        throw new NullPointerException("defaultShopsAdapter_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
