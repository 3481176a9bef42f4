/*
 * Registers, under the "ok_component_builders" module keyed by the SelectEventHandler3 class, how
 * to build that handler's component. build holds only a WeakReference to the Application and
 * returns an anonymous ComponentModule. Its module() creates a new
 * SelectEventHandler3_DaggerModule from the referenced Application. Its component() builds a new
 * DaggerSelectEventHandler3_DaggerComponent around a fresh module, so nothing is cached between
 * calls. Each method passes the call to $ipChange when that hook is set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = SelectEventHandler3.class)
public class SelectEventHandler3_OKComponentBuilder implements ComponentBuilder<Application, SelectEventHandler3_DaggerComponent, SelectEventHandler3_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(139939728);
        ReportUtil.addClassCallTime(1076985403);
    }


    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (ComponentModule)changeQuickRedirect.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        return new ComponentModule<SelectEventHandler3_DaggerComponent, SelectEventHandler3_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public SelectEventHandler3_DaggerComponent component() {
                IpChange changeQuickRedirect = $ipChange;
                if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                    return (SelectEventHandler3_DaggerComponent)changeQuickRedirect.ipc$dispatch("993e44d8", new Object[]{this});
                }
                // Calls module() instead of reusing an earlier module, so each component gets its
                // own module and its own OKProvider lookup.
                return DaggerSelectEventHandler3_DaggerComponent.builder().selectEventHandler3_DaggerModule(this.module()).build();
            }

            @Override
            public SelectEventHandler3_DaggerModule module() {
                IpChange changeQuickRedirect = $ipChange;
                if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                    return (SelectEventHandler3_DaggerModule)changeQuickRedirect.ipc$dispatch("48a57946", new Object[]{this});
                }
                // The reference is read at call time. If the Application is gone, null goes to the
                // module constructor.
                return new SelectEventHandler3_DaggerModule((Application)component.get());
            }
        };
    }
}
