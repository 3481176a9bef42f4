/*
 * Registered as the builder factory for CateListPage, it returns a ComponentBuilder whose build
 * wraps the weakly held Application in a new CateListModule and passes it to the
 * CateListPageComponent builder.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = CateListPage.class)
public class CateListComponentFactory implements ComponentBuilderFactory<Application, CateListComponent, CateListModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> ref) {
        return new ComponentBuilder<CateListComponent, CateListModule>() {
            @Override
            public CateListComponent build() {
                return CateListPageComponent.builder().setModule(createModule()).build();
            }

            @Override
            public CateListModule createModule() {
                // The weak reference is read when the module is made; a cleared one passes null to
                // the module constructor.
                return new CateListModule(ref.get());
            }
        };
    }
}
