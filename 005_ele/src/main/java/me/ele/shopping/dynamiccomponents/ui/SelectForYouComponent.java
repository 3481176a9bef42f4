/*
 * A Dagger component over SelectForYouModule, registered under "ok_components" for
 * SelectForYouStub; its inject method fills a stub's fields.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {SelectForYouModule.class})
@ComponentRegistration(key = "ok_components", target = SelectForYouStub.class)
public interface SelectForYouComponent {
    void inject(SelectForYouStub entranceStub);
}
