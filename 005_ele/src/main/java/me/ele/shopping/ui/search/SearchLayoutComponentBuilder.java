/*
 * Registers, for InsideShopSearchLayout, a provider that builds an InsideShopSearchComponent
 * around a SearchModule created from the weakly held Application.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = InsideShopSearchLayout.class)
public class SearchLayoutComponentBuilder implements ComponentBuilderFactory<Application, InsideShopSearchComponent, SearchModule> {
    @Override
    public ComponentProvider createBuilder(final WeakReference<Application> applicationWeakReference) {
        return new ComponentProvider<InsideShopSearchComponent, SearchModule>() {
            @Override
            public InsideShopSearchComponent buildComponent() {
                // A fresh SearchModule is made for every component built, through buildModule.
                return InsideShopSearchLayoutComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public SearchModule buildModule() {
                // The Application is dereferenced only now; a cleared reference hands null to
                // SearchModule.
                return new SearchModule(applicationWeakReference.get());
            }
        };
    }
}
