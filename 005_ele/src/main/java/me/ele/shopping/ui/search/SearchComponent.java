/*
 * Dagger component that uses SearchModule3 to inject a ShopSearchPresenter, registered in the
 * component group for that presenter.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {SearchModule3.class})
@ComponentScope
@ComponentRegistration(group = "ok_components", target = ShopSearchPresenter.class)
public interface SearchComponent {
    void inject(ShopSearchPresenter shopSearchPresenter);

}
