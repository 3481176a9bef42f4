/*
 * Dagger component, built from MarketingModule, that fills a WebPreloader's injected fields. It is
 * registered with WebPreloader as target in the ok_components group.
 */
package me.ele.marketing.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(
        modules = {MarketingModule.class}
)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = WebPreloader.class)
public interface MarketingComponent {

    void inject(WebPreloader preloader);
}
