/*
 * Registered factory that takes a weak reference to the Application and returns a
 * ComponentBuilder. The builder's build creates a ShopInfoAppModule and passes it to
 * DaggerReportComponent's builder to get a ReportComponent.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopInfoViewHolder.ReportViewHolder.class)
public class ReportViewHolderComponentBuilder implements ComponentBuilderFactory<Application, ReportComponent, ShopInfoAppModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<ReportComponent, ShopInfoAppModule>() {
            @Override
            public ReportComponent build() {
                return DaggerReportComponent
                        .builder()
                        .shopInfoAppModule(createModule())
                        .build();
            }

            @Override
            public ShopInfoAppModule createModule() {
                // The Application is read from the weak reference only now, at build time. Once it
                // has been collected, get returns null and that null reaches the module
                // constructor.
                return new ShopInfoAppModule(reference.get());
            }
        };
    }
}
