/*
 * Implements ShopMenuRebuyItemViewComponent: a ShopDataService provider and a UserService2
 * provider, both tied to the builder's module, feed one members injector. It is created through
 * builder(), setModule and build, and inject delegates straight to the injector, fetching both
 * services anew on each call.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class ShopMenuRebuyItemViewComponentImpl implements ShopMenuRebuyItemViewComponent {
  private Provider<ShopDataService> bizServiceProvider;

  private Provider<UserService2> menuServiceProvider;

  private MembersInjector<ShopMenuRebuyItemView> membersInjector;

  private ShopMenuRebuyItemViewComponentImpl(ShopMenuRebuyItemViewComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ShopMenuRebuyItemViewComponentBuilder builder() {  
    return new ShopMenuRebuyItemViewComponentBuilder();
  }

  private void initialize(final ShopMenuRebuyItemViewComponentBuilder builder) {  
    // Both factories wrap the same module instance, so the two services share one ServiceLocator.
    this.bizServiceProvider = ShopMenuRebuyItemViewBizServiceFactory.create(builder.module);
    this.menuServiceProvider = ShopMenuRebuyItemViewMenuServiceFactory.create(builder.module);
    // The provider order here must match the parameter order of create: biz first, then menu.
    this.membersInjector =
        ShopMenuRebuyItemViewMembersInjector.create(
            MembersInjectors.<FrameLayout>noOp(), bizServiceProvider, menuServiceProvider);
  }

  @Override
  public void inject(ShopMenuRebuyItemView view) {
    membersInjector.injectMembers(view);
  }

  public static final class ShopMenuRebuyItemViewComponentBuilder {
    private ShopMenuRebuyItemViewModule module;

    private ShopMenuRebuyItemViewComponentBuilder() {
    }

    public ShopMenuRebuyItemViewComponent build() {
      // build refuses to proceed without a module, because initialize dereferences builder.module.
      if (module == null) {
        throw new IllegalStateException("shopMenuRebuyItemView_DaggerModule must be set");
      }
      return new ShopMenuRebuyItemViewComponentImpl(this);
    }

    public ShopMenuRebuyItemViewComponentBuilder setModule(ShopMenuRebuyItemViewModule module) {
      if (module == null) {
        throw new NullPointerException("shopMenuRebuyItemView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
