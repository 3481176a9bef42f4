/*
 * Implements ShopMenuRebuyItemComponent. The Builder requires a ShopMenuRebuyItemModule, and
 * initialize wires a ShopDataService factory and a UserService2 factory over that same module into
 * a members injector for ShopMenuRebuyItemView. inject hands the view to that members injector,
 * which pulls both services from the module again on every call.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class ShopMenuRebuyItemViewInjector implements ShopMenuRebuyItemComponent {
  private Provider<ShopDataService> shopServiceProvider;

  private Provider<UserService2> dataManagerProvider;

  private MembersInjector<ShopMenuRebuyItemView> shopMenuRebuyItemViewMembersInjector;

  private ShopMenuRebuyItemViewInjector(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Both factories wrap the same module instance, so both services come from one ServiceLocator.
    this.shopServiceProvider = ShopServiceFactory.create(builder.shopMenuRebuyItemModule);

    this.dataManagerProvider = DataManagerFactory.create(builder.shopMenuRebuyItemModule);

    // The supertype step is a no-op injector, so only this view's own two fields are set.
    this.shopMenuRebuyItemViewMembersInjector =
        ShopMenuRebuyItemView_MembersInjector.create(
        MembersInjectors.<FrameLayout>noOp(), shopServiceProvider, dataManagerProvider);
  }

  @Override
  public void inject(ShopMenuRebuyItemView shopMenuRebuyItemView) {
    shopMenuRebuyItemViewMembersInjector.injectMembers(shopMenuRebuyItemView);
  }

  public static final class Builder {
    private ShopMenuRebuyItemModule shopMenuRebuyItemModule;

    private Builder() {}

    public ShopMenuRebuyItemComponent build() {
      // Calling build without module() first fails fast.
      if (shopMenuRebuyItemModule == null) {
        throw new IllegalStateException("shopMenuRebuyItemView_DaggerModule must be set");
      }
      return new ShopMenuRebuyItemViewInjector(this);
    }

    public Builder module(ShopMenuRebuyItemModule module) {
      // A null module is rejected at once instead of at build time.
      if (module == null) {
        throw new NullPointerException("shopMenuRebuyItemView_DaggerModule");
      }
      this.shopMenuRebuyItemModule = module;
      return this;
    }
  }
}
