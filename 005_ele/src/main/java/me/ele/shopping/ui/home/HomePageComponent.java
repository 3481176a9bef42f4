/*
 * Dagger component that injects HomePageFragment from HomePageModule, registered under
 * ok_components for that fragment class.
 */
package me.ele.shopping.ui.home;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HomePageModule.class)
@FragmentScope
@ComponentRegistration(key = "ok_components", target = HomePageFragment.class)
public interface HomePageComponent {
    void inject(HomePageFragment homePageFragment);
}
