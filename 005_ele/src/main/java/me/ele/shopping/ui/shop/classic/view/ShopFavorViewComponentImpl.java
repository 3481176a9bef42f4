/*
 * Implements ShopFavorViewComponent by wiring two providers to the module passed to the builder
 * and combining them into one members injector. Callers must create it through builder(), call
 * setModule, then build; inject then delegates to that injector. The providers keep no cache, so
 * every injection asks the module again.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class ShopFavorViewComponentImpl implements ShopFavorViewComponent {
  private Provider<UserService> favorServiceProvider;

  private Provider<ShopDataService> bizServiceProvider;

  private MembersInjector<ShopFavorView> membersInjector;

  private ShopFavorViewComponentImpl(ShopFavorViewComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ShopFavorViewComponentBuilder builder() {  
    return new ShopFavorViewComponentBuilder();
  }

  private void initialize(final ShopFavorViewComponentBuilder builder) {  
    // Both providers share the single module held by the builder, so the favor and biz services
    // come from the same ServiceLocator.
    this.favorServiceProvider = ShopFavorViewFavorServiceFactory.create(builder.module);
    this.bizServiceProvider = ShopFavorViewBizServiceFactory.create(builder.module);
    // The noOp injector stands in for the FrameLayout superclass, which has no injected members of
    // its own.
    this.membersInjector =
        ShopFavorViewMembersInjector.create(
            MembersInjectors.<FrameLayout>noOp(), favorServiceProvider, bizServiceProvider);
  }

  @Override
  public void inject(ShopFavorView view) {
    membersInjector.injectMembers(view);
  }

  public static final class ShopFavorViewComponentBuilder {
    private ShopFavorViewModule module;

    private ShopFavorViewComponentBuilder() {
    }

    public ShopFavorViewComponent build() {
      // Building without setModule fails here, because initialize reads builder.module directly.
      if (module == null) {
        throw new IllegalStateException("shopFavorView_DaggerModule must be set");
      }
      return new ShopFavorViewComponentImpl(this);
    }

    public ShopFavorViewComponentBuilder setModule(ShopFavorViewModule module) {
      // A null module is rejected right away, so a null never reaches build.
      if (module == null) {
        throw new NullPointerException("shopFavorView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
