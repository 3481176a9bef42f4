/*
 * Registered as the builder factory for SortFilterView, it returns a ComponentBuilder whose build
 * creates a SortFilterModule from the weakly held Application and passes it to the
 * DaggerSortFilterViewComponent builder.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = SortFilterView.class)
public class SortFilterComponentFactory implements ComponentBuilderFactory<Application, SortFilterComponent, SortFilterModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> ref) {
        return new ComponentBuilder<SortFilterComponent, SortFilterModule>() {
            @Override
            public SortFilterComponent build() {
                return DaggerSortFilterViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SortFilterModule createModule() {
                // The weak reference is read only when a module is made; if cleared, null reaches
                // the module constructor.
                return new SortFilterModule(ref.get());
            }
        };
    }
}
