/*
 * Registers, under the "ok_component_builders" group and targeted at ReportViewHolder, a factory
 * whose createComponent returns a ComponentBuilder. That builder's buildComponent asks
 * DaggerReportViewHolderComponent for a component and passes it the module from createModule.
 * createModule wraps the Application held by the given weak reference.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(group = "ok_component_builders", target = ShopInfoViewHolder.ReportViewHolder.class)
public class ReportComponentBuilder implements
        ComponentBuilderFactory<Application, ShopInfoComponent, ShopInfoModule> {

    @Override
    public ComponentBuilder createComponent(final WeakReference<Application> application) {
        return new ComponentBuilder<ShopInfoComponent, ShopInfoModule>() {
            @Override
            public ShopInfoComponent buildComponent() {
                return DaggerReportViewHolderComponent.builder()
                        .reportViewHolderModule(createModule())
                        .build();
            }

            @Override
            public ShopInfoModule createModule() {
                // The weak reference is read on each call, so a module built after the Application
                // has been cleared receives null.
                return new ShopInfoModule(application.get());
            }
        };
    }
}
