/*
 * Injects a SortFilterView with bindings from SortFilterModule, within ComponentScope, through its
 * single inject method.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {SortFilterModule.class})
@ComponentRegistration(name = "ok_components", target = SortFilterView.class)
public interface SortFilterComponent {
    void inject(SortFilterView view);
}
