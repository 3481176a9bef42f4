/*
 * Supplies a ShopDetailComponent by asking the ShopModule, which creates it in the activity scope.
 * Only the module is held.
 */
package me.ele.newretail.shop;

import dagger.internal.Factory;

public final class XslShopServiceFactory implements Factory<me.ele.newretail.shop.xsl.ShopDetailComponent> {
  private final ShopModule module;

  public XslShopServiceFactory(ShopModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public me.ele.newretail.shop.xsl.ShopDetailComponent get() {
    return provide();
  }


  public me.ele.newretail.shop.xsl.ShopDetailComponent provide() {
    // Nothing is stored here, so sharing between repeated gets depends on the module's scope.
    return module.provideXslShopService()
        ;
  }

  public static Factory<me.ele.newretail.shop.xsl.ShopDetailComponent> create(ShopModule module) {
	  
    return new XslShopServiceFactory(module);
  }
  
}
