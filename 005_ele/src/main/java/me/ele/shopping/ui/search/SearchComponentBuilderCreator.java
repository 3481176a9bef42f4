/*
 * Registered builder factory that creates SearchPresenterComponent instances wired with a
 * SearchModule2 for the application. The builder holds the application only through a
 * WeakReference, so each createModule call reads it again and passes null once it has been
 * collected. getModule and getComponent build new objects on every call, and createComponent makes
 * its own module, so a module returned by getModule is not the one inside a component.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = SearchPresenter.class)
public class SearchComponentBuilderCreator implements ComponentBuilderFactory<Application, SearchPresenterComponent, SearchModule2> {
	public ComponentBuilder<SearchPresenterComponent, SearchModule2> createComponentBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<SearchPresenterComponent, SearchModule2>() {
			public SearchPresenterComponent createComponent() {
                return DaggerSearchShopControllerComponent.builder().setModule(createModule()).build();
            }

			public SearchModule2 createModule() {
                return new SearchModule2((Application) appRef.get());
            }

            public Object getModule() {
                return createModule();
            }

            public Object getComponent() {
                return createComponent();
            }
        };
    }
}
