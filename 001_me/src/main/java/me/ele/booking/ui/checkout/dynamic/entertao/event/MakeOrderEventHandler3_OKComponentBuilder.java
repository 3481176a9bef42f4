/*
 * Registers a builder in the "ok_component_builders" registry module, keyed by
 * MakeOrderEventHandler3.class, that turns a weakly held Application into a ComponentModule. The
 * returned object's module() creates a new MakeOrderEventHandler3_DaggerModule from the
 * Application. component() passes a fresh module to the Dagger component Builder and builds it.
 * Nothing is cached, so each component() call produces a new module, a new OKProvider lookup and a
 * new component.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = MakeOrderEventHandler3.class)
public class MakeOrderEventHandler3_OKComponentBuilder implements ComponentBuilder<Application, MakeOrderEventHandler3_DaggerComponent, MakeOrderEventHandler3_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1573002152);
        ReportUtil.addClassCallTime(1076985403);
    }


    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (ComponentModule)changeQuickRedirect.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        return new ComponentModule<MakeOrderEventHandler3_DaggerComponent, MakeOrderEventHandler3_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public MakeOrderEventHandler3_DaggerComponent component() {
                IpChange changeQuickRedirect = $ipChange;
                if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                    return (MakeOrderEventHandler3_DaggerComponent)changeQuickRedirect.ipc$dispatch("69639a6c", new Object[]{this});
                }
                // Calls module() rather than reusing an earlier module, so each component gets its
                // own module instance.
                return DaggerMakeOrderEventHandler3_DaggerComponent.builder().makeOrderEventHandler3_DaggerModule(this.module()).build();
            }

            @Override
            public MakeOrderEventHandler3_DaggerModule module() {
                IpChange changeQuickRedirect = $ipChange;
                if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                    return (MakeOrderEventHandler3_DaggerModule)changeQuickRedirect.ipc$dispatch("6eb27f30", new Object[]{this});
                }
                // If the Application has already been collected, get() returns null and that null
                // is passed to the module constructor.
                return new MakeOrderEventHandler3_DaggerModule((Application)component.get());
            }
        };
    }
}
