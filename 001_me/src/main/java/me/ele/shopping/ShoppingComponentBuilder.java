/*
 * Registers a component builder under the ShoppingServiceImpl class key in the
 * "ok_component_builders" registry module. build does not create anything itself. It returns a
 * ComponentModule that holds only a weak reference to the Application and creates a new
 * ShoppingModule or ShoppingComponent each time it is asked.
 */
package me.ele.shopping;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
    classKey = ShoppingServiceImpl.class,
    module = "ok_component_builders"
)
public class ShoppingComponentBuilder implements ComponentBuilder<Application, ShoppingComponent, ShoppingModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1791605724);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<ShoppingComponent, ShoppingModule> build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4907")?(ComponentModule<ShoppingComponent, ShoppingModule>)change.ipc$dispatch("4907", new Object[]{this, applicationRef}):new ComponentModule<ShoppingComponent, ShoppingModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(548786097);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public ShoppingComponent component() {
                // Each call builds a separate component with its own new module, so it never
                // shares the module returned by module().
                return this.createComponent();
            }

            @Override
            public ShoppingModule module() {
                return this.createModule();
            }

            public ShoppingComponent createComponent() {
                IpChange change = $ipChange;
                return AndroidInstantRuntime.support(change, "7965")?(ShoppingComponent)change.ipc$dispatch("7965", new Object[]{this}):DaggerShoppingComponent.newBuilder().setModule(this.createModule()).build();
            }

            public ShoppingModule createModule() {
                IpChange change = $ipChange;
                // If the Application has been garbage-collected, the weak reference yields null,
                // and that null is passed to the ShoppingModule constructor unchanged.
                return AndroidInstantRuntime.support(change, "7977")?(ShoppingModule)change.ipc$dispatch("7977", new Object[]{this}):new ShoppingModule((Application)applicationRef.get());
            }
        };
    }
}
