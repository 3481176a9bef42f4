/*
 * Registered builder factory for the components of ShopSearchPresenter. createBuilder returns a
 * ComponentBuilder whose createComponent builds the component through
 * InsideShopSearchControllerComponent with a fresh module. Its createModule makes that
 * SearchModule3 from the application held in the weak reference, which is read each time a module
 * is made.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShopSearchPresenter.class)
public class ShopSearchComponentBuilder implements ComponentBuilderFactory<Application, SearchComponent, SearchModule3> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<SearchComponent, SearchModule3>() {
            @Override
            public SearchComponent createComponent() {
                return InsideShopSearchControllerComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchModule3 createModule() {
                return new SearchModule3(application.get());
            }

        };
    }
}
