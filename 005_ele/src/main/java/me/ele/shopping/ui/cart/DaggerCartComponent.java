/*
 * Wires CartModule into a ShopService provider and a members injector once at construction, then
 * reuses both for every inject call. The builder requires a module: build without one throws
 * IllegalStateException, and setModule rejects null with a NullPointerException.
 */
package me.ele.shopping.ui.cart;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopService;

public final class DaggerCartComponent implements CartComponent {
  private Provider<ShopService> bizProvider;
  private MembersInjector<CartViewPresenter> bizInjector;

  private DaggerCartComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The provider is created first because the injector holds it.
    this.bizProvider = CartBizProvider.create(builder.module);
    this.bizInjector = CartPresenter_MembersInjector.create(bizProvider);
  }

  @Override
  public void inject(CartViewPresenter presenter) {
    bizInjector.injectMembers(presenter);
  }

  public static final class Builder {
    private CartModule module;

    private Builder() {
    }

    public CartComponent build() {
      if (module == null) {
        throw new IllegalStateException("cartBizViewImpl_DaggerModule must be set");
      }
      return new DaggerCartComponent(this);
    }

    public Builder setModule(CartModule module) {
      if (module == null) {
        throw new NullPointerException("cartBizViewImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
