/*
 * Dagger component that injects HomeBannerLayout from HomeBannerModule, registered under the
 * ok_components key for that layout class.
 */
package me.ele.shopping.ui.home;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HomeBannerModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = HomeBannerLayout.class)
public interface HomeBannerComponent {
    void inject(HomeBannerLayout homeBannerLayout);
}
