/*
 * Dagger component with fragment scope that fills HomeFragmentToolbar's injected fields using the
 * bindings HomeFragmentToolbarModule provides.
 */
package me.ele.shopping.ui.home.toolbar;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@ComponentRegistration(key = "ok_components", target = HomeFragmentToolbar.class)
@Component(modules = HomeFragmentToolbarModule.class)
public interface HomeFragmentToolbarComponent {

    void inject(HomeFragmentToolbar homeFragmentToolbar);
}
