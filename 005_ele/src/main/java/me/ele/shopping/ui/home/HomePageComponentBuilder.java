/*
 * Supplies the home page fragment's dependency setup to a component registry, keyed to
 * HomePageFragment. createFactory captures a weak reference to the fragment and returns a provider
 * whose createComponent builds the Dagger component around a module from createModule.
 */
package me.ele.shopping.ui.home;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(name = "ok_component_builders", target = HomePageFragment.class)
public class HomePageComponentBuilder implements ComponentBuilderFactory<Fragment, HomePageComponent, HomePageModule> {

    @Override
    public ComponentProvider createFactory(final WeakReference<Fragment> fragmentWeakReference) {
        return new ComponentProvider<HomePageComponent, HomePageModule>() {
            @Override
            public HomePageComponent createComponent() {
                // createModule runs again on every call, so each component built here gets its own
                // new module instance.
                return DaggerHomePageFragmentComponent.builder().homePageModule(createModule()).build();
            }

            @Override
            public HomePageModule createModule() {
                // If the fragment has already been garbage-collected, get() returns null and the
                // module is built with null.
                return new HomePageModule(fragmentWeakReference.get());
            }
        };
    }
}
