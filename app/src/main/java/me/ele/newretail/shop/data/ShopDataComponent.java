/*
 * Dagger component built from ShopDataModule that fills the injected fields of a ShopDataFetcher,
 * registered under the ShopDataFetcher class key.
 */
package me.ele.newretail.shop.data;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ShopDataModule.class})
@ServiceScope
@RegistryModule(classKey = ShopDataFetcher.class, module="ok_components")
public interface ShopDataComponent {
    void inject(ShopDataFetcher dataFetcher);
}
