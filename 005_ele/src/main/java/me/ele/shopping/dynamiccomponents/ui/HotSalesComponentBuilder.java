/*
 * Registered under the "ok_component_builders" key for HotSalesListStub, this hands out a builder
 * that wraps the weakly held Application in a HotSalesModule and builds a
 * HotSalesListStubComponent from that module.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = HotSalesListStub.class)
public class HotSalesComponentBuilder implements ComponentBuilderFactory<Application, HotSalesListStubComponent, HotSalesModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<HotSalesListStubComponent, HotSalesModule>() {
            @Override
            public HotSalesModule getModuleObject() {
                // Once the Application has been collected, reference.get() returns null, and the
                // module is then constructed with null.
                return new HotSalesModule(reference.get());
            }

            @Override
            public HotSalesListStubComponent getComponentObject() {
                // This calls getModuleObject again, so each component built here gets its own new
                // module rather than one returned earlier.
                return DaggerHotSalesListStubComponent.builder().setModule(getModuleObject()).build();
            }
        };
    }
}
