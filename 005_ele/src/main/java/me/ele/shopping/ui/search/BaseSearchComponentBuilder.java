/*
 * Supplies, under the "ok_component_builders" registration key for BaseSearchLayout, a builder
 * that assembles the layout's injection component. Each createComponent call makes a new
 * SearchAppModule from the weakly held application and passes it to DaggerBaseSearchComponent's
 * builder.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = BaseSearchLayout.class)
public class BaseSearchComponentBuilder implements ComponentBuilderFactory<Application, BaseSearchLayoutComponent, SearchAppModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<BaseSearchLayoutComponent, SearchAppModule>() {
            @Override
            public BaseSearchLayoutComponent createComponent() {
                return DaggerBaseSearchComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchAppModule createModule() {
                // If the application has already been collected, get() returns null and the module
                // is built with null.
                return new SearchAppModule(applicationRef.get());
            }
        };
    }
}
