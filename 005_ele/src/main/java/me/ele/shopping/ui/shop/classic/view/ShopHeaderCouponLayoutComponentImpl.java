/*
 * Implements ShopHeaderCouponLayoutComponent with a single ShopDataService provider feeding a
 * members injector. It is constructed only via builder(), setModule and build. inject hands each
 * view to that injector, which fetches the service fresh each time.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.widget.LinearLayout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopHeaderCouponLayoutComponentImpl implements ShopHeaderCouponLayoutComponent {
  private Provider<ShopDataService> bizServiceProvider;

  private MembersInjector<ShopHeaderCouponLayout> membersInjector;

  private ShopHeaderCouponLayoutComponentImpl(ShopHeaderCouponLayoutComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ShopHeaderCouponLayoutComponentBuilder builder() {  
    return new ShopHeaderCouponLayoutComponentBuilder();
  }

  private void initialize(final ShopHeaderCouponLayoutComponentBuilder builder) {  
    // The provider reads the module from the builder; build has already ensured that module is
    // non-null.
    this.bizServiceProvider = ShopHeaderCouponLayoutBizServiceFactory.create(builder.module);
    // LinearLayout gets a noOp injector because only the subclass field is injected.
    this.membersInjector =
        ShopHeaderCouponLayoutMembersInjector.create(
            MembersInjectors.<LinearLayout>noOp(), bizServiceProvider);
  }

  @Override
  public void inject(ShopHeaderCouponLayout view) {
    membersInjector.injectMembers(view);
  }

  public static final class ShopHeaderCouponLayoutComponentBuilder {
    private ShopHeaderCouponLayoutModule module;

    private ShopHeaderCouponLayoutComponentBuilder() {
    }

    public ShopHeaderCouponLayoutComponent build() {
      // Calling build before setModule throws here, rather than producing a component with a null
      // module.
      if (module == null) {
        throw new IllegalStateException("shopHeaderCouponLayout_DaggerModule must be set");
      }
      return new ShopHeaderCouponLayoutComponentImpl(this);
    }

    public ShopHeaderCouponLayoutComponentBuilder setModule(ShopHeaderCouponLayoutModule module) {
      if (module == null) {
        throw new NullPointerException("shopHeaderCouponLayout_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
