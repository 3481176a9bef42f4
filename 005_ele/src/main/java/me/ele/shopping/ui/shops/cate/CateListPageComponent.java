/*
 * Wires a CateListPage's dependencies through Dagger. The builder takes a CateListModule, and the
 * component turns that module into providers for ShopDataService, ShopListService, CartManager and
 * ObjectUuidRegistry. inject then hands these to the page through a members injector. A module
 * must be set before build, and every inject call reuses the providers made once in the
 * constructor.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ShopListService;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class CateListPageComponent implements CateListComponent {
  private Provider<ShopDataService> shoppingBizProvider;
  private Provider<ShopListService> shopListServiceProvider;
  private Provider<CartManager> cartServiceProvider;
  private Provider<ObjectUuidRegistry> shopProvider;
  private MembersInjector<CateListPage> cateListPageMembersInjector;

  /**
   * The assert only runs when the JVM has assertions enabled; the builder's own checks are what
   * guarantee a module is present.
   */
  private CateListPageComponent(CateListPageComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static CateListPageComponentBuilder builder() {  
    return new CateListPageComponentBuilder();
  }

  /**
   * The four providers must exist before the members injector is created, because it receives them
   * as arguments; the noOp injector passed first does nothing.
   */
  private void initialize(final CateListPageComponentBuilder builder) {  
    this.shoppingBizProvider = CateListShoppingBizFactory.create(builder.module);
    this.shopListServiceProvider = CateListShopListServiceFactory.create(builder.module);
    this.cartServiceProvider = CateListCartServiceFactory.create(builder.module);
    this.shopProvider = CateListShopFactory.create(builder.module);
    this.cateListPageMembersInjector = CateListMembersInjector.create(MembersInjectors.<CateListPage>noOp(), shoppingBizProvider, shopListServiceProvider, cartServiceProvider, shopProvider);
  }

  @Override
  public void inject(CateListPage cateListPage) {
    cateListPageMembersInjector.injectMembers(cateListPage);
  }

  public static final class CateListPageComponentBuilder {
    private CateListModule module;
    
    private CateListPageComponentBuilder() {
    }
    
    /**
     * Fails with IllegalStateException when setModule was never called, so no component exists
     * without a module.
     */
    public CateListComponent build() {
      if (module == null) {
        throw new IllegalStateException("cateListPage_DaggerModule must be set");
      }
      return new CateListPageComponent(this);
    }
    
    public CateListPageComponentBuilder setModule(CateListModule module) {
      if(module == null){
        throw new NullPointerException("cateListPage_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
