/*
 * Registers a builder under the FatigueReportEventHandler key in "ok_component_builders". The
 * builder yields a ComponentModule that pairs the handler's component with its module.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FatigueReportEventHandler.class, module = "ok_component_builders")
public class FatigueReportEventHandler_OKComponentBuilder implements ComponentBuilder<Application,
        FatigueReportEventHandler_DaggerComponent, FatigueReportEventHandler_DaggerModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        return new ComponentModule<FatigueReportEventHandler_DaggerComponent, FatigueReportEventHandler_DaggerModule>() {

            @Override
            public FatigueReportEventHandler_DaggerComponent component() {
                // component() calls module(), so each call creates a new module and a new
                // component. The Application is read from the weak reference at the moment of that
                // call.
                return DaggerFatigueReportEventHandler_DaggerComponent.builder()
                        .fatigueReportEventHandler_DaggerModule(module())
                        .build();
            }

            @Override
            public FatigueReportEventHandler_DaggerModule module() {
                return new FatigueReportEventHandler_DaggerModule(component.get());
            }
        };
    }
}
