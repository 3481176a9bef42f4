/*
 * Supplies a MusPageManager by asking the ShopModule, which builds it in the activity scope. The
 * factory holds only the module.
 */
package me.ele.newretail.shop;

import dagger.internal.Factory;

public final class MuiseShopServiceFactory implements Factory<me.ele.newretail.shop.xsl.muise.MusPageManager> {
  private final ShopModule module;

  public MuiseShopServiceFactory(ShopModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public me.ele.newretail.shop.xsl.muise.MusPageManager get() {
    return provide();
  }


  public me.ele.newretail.shop.xsl.muise.MusPageManager provide() {
    // No instance is kept here, so whether repeated gets share one manager is up to the module's
    // scope.
    return module.provideMuiseShopService()
        ;
  }

  public static Factory<me.ele.newretail.shop.xsl.muise.MusPageManager> create(ShopModule module) {
	  
    return new MuiseShopServiceFactory(module);
  }
  
}
