/*
 * Registers a component builder for SelectEventHandler under the "ok_component_builders" registry
 * module. Given a weakly held Application, build returns a ComponentModule whose module() creates
 * a new SelectEventHandler_DaggerModule on each call. Its component() builds a new
 * DaggerSelectEventHandler_DaggerComponent from another module() call. Nothing is cached between
 * calls, so calling component() twice yields two independent graphs, each with its own module.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SelectEventHandler.class, module = "ok_component_builders")
public class SelectEventHandler_OKComponentBuilder implements ComponentBuilder<Application, SelectEventHandler_DaggerComponent, SelectEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1536204772);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (ComponentModule) $ipChange2.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        return new ComponentModule<SelectEventHandler_DaggerComponent, SelectEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public SelectEventHandler_DaggerComponent component() {
                IpChange $ipChange2 = $ipChange;
                if ($ipChange2 instanceof IpChange) {
                    return (SelectEventHandler_DaggerComponent) $ipChange2.ipc$dispatch("b58238e4", new Object[]{this});
                }
                // Calls module() again rather than reusing an existing module, which means each
                // component gets a freshly built module.
                return DaggerSelectEventHandler_DaggerComponent.builder().selectEventHandler_DaggerModule(module()).build();
            }

            @Override // me.ele.component2.ComponentModule
            public SelectEventHandler_DaggerModule module() {
                IpChange $ipChange2 = $ipChange;
                if ($ipChange2 instanceof IpChange) {
                    return (SelectEventHandler_DaggerModule) $ipChange2.ipc$dispatch("390d19fa", new Object[]{this});
                }
                // The Application is read from the weak reference at this point. If it has already
                // been collected, the module constructor receives null.
                return new SelectEventHandler_DaggerModule((Application) component.get());
            }
        };
    }
}
