/*
 * A Dagger component over TabSelectorModule, registered under "ok_components" for TabSelectorStub;
 * its inject method fills a stub's fields.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {TabSelectorModule.class})
@ComponentRegistration(key = "ok_components", target = TabSelectorStub.class)
public interface TabSelectorComponent {
    void inject(TabSelectorStub tabSelectorStub);
}
