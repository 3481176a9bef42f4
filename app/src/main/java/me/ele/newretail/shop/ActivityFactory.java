/*
 * Supplies the Activity held by a ShopModule through the Factory interface; get and provide both
 * hand the request to the module.
 */
package me.ele.newretail.shop;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<android.app.Activity> {
  private final ShopModule module;

  public ActivityFactory(ShopModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public android.app.Activity get() {
    return provide();
  }


  public android.app.Activity provide() {
    // No result is stored here, so each call asks the module again.
    return module.provideActivity()
        ;
  }

  public static Factory<android.app.Activity> create(ShopModule module) {
	  
    return new ActivityFactory(module);
  }
  
}
