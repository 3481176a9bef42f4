/*
 * Component implementation that wires ModuleProvideShoppingServiceFactory, over the builder's
 * module, into a BoomCheapFoodLayoutMembersInjector whose base-type injector does nothing. A
 * module must be set on the Builder before build, and inject then routes each layout through that
 * injector.
 */
package me.ele.shopping.ui.home.cell.entrance;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerBoomCheapFoodComponent implements BoomCheapFoodComponent {
  private MembersInjector<BoomCheapFoodLayout> layoutInjector;
  private Provider<ShopDataService> bizServiceProvider;

  private DaggerBoomCheapFoodComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    // The provider holds the module and calls it on every get, so no ShopDataService is cached
    // here.
    this.bizServiceProvider = ModuleProvideShoppingServiceFactory.create(builder.module);
    // A no-op base injector means no FrameLayout-level fields are injected; only dataManager is
    // set.
    this.layoutInjector =
        BoomCheapFoodLayoutMembersInjector.create(MembersInjectors.noOp(), bizServiceProvider);
  }

  @Override
  public void inject(BoomCheapFoodLayout boomCheapFoodLayout) {
    layoutInjector.injectMembers(boomCheapFoodLayout);
  }

  public static final class Builder {
    private BoomCheapFoodModule module;

    private Builder() {  
    }

    public BoomCheapFoodComponent build() {  
      // Building without setModule fails here rather than later with a null module inside the
      // provider.
      if (module == null) {
        throw new IllegalStateException("boomCheapFoodLayout_DaggerModule must be set");
      }
      return new DaggerBoomCheapFoodComponent(this);
    }

    public Builder setModule(BoomCheapFoodModule module) {
      // Null is refused at set time, so a Builder's module is either unset or non-null.
      if (module == null) {
        throw new NullPointerException("boomCheapFoodLayout_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
