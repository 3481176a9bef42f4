/*
 * Dagger component built from TyingFoodViewModule and registered under "ok_components" for
 * TyingFoodView; inject fills a TyingFoodView's injectable members from that module.
 */
package me.ele.booking.ui.checkout.view;

import dagger.Component;

import me.ele.ComponentRegistry;
import me.ele.ComponentScope;

@Component(modules = TyingFoodViewModule.class)
@ComponentScope
@ComponentRegistry.Registration(name = "ok_components", component = TyingFoodView.class)
public interface TyingFoodViewComponent {
    /**
     * 这里注入所有依赖当前Component中的modle中的对象
     * 注入后的对象就可以使用了
     */
    void inject(TyingFoodView injectedView);
}
