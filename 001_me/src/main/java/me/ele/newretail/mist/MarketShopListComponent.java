/*
 * Declares the component that fills a MarketShopListViewHolder's fields from the providers in
 * ServiceModule. The registry finds it through that holder class.
 */
package me.ele.newretail.mist;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = ServiceModule.class)
@RegistryModule(classKey = MarketShopListViewHolder.class, module = "ok_components")
public interface MarketShopListComponent {

  void inject(MarketShopListViewHolder componentViewHolder);
}
