/*
 * Registers a builder that hands out a ComponentModule pairing a RetailMuiseRouteComponent with a
 * MuisePageModule made from a weakly held Application. build wraps the reference in an anonymous
 * module whose component() and module() each create new objects on every call. As a result, the
 * component's module and the one returned by module() are separate instances.
 */
package me.ele.newretail.muise;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuisePageSchemeHandler.class, module = "ok_component_builders")
public class MuiseComponentFactory implements ComponentBuilder<Application, MuisePageComponent, MuisePageModule> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1619592464);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> reference) {
        IpChange $ipChange_temp_ = $ipChange;
        // When AndroidInstantRuntime.support accepts this key, the call goes to ipc$dispatch with
        // the receiver and arguments, and that result is returned instead of running the body
        // below. The same guard opens each method in these files.
        if (AndroidInstantRuntime.support($ipChange_temp_, "17134")) {
            return (ComponentModule) $ipChange_temp_.ipc$dispatch("17134", new Object[]{this, reference});
        }
        return new ComponentModule() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1650197917);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // Delegates to buildComponent, so every call yields a freshly built component.
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public MuisePageComponent buildComponent() {
                IpChange $ipChange_temp_ = $ipChange;
                if (AndroidInstantRuntime.support($ipChange_temp_, "17150")) {
                    return (MuisePageComponent) $ipChange_temp_.ipc$dispatch("17150", new Object[]{this});
                }
                // This calls buildModule for a module of its own rather than reusing one, so the
                // injection set up here is independent of module().
                return RetailMuiseRouteComponent.builder().setModule(buildModule()).build();
            }

            public MuisePageModule buildModule() {
                IpChange $ipChange_temp_ = $ipChange;
                if (AndroidInstantRuntime.support($ipChange_temp_, "17158")) {
                    return (MuisePageModule) $ipChange_temp_.ipc$dispatch("17158", new Object[]{this});
                }
                // The reference is read on each call. Once the Application has been collected,
                // get() returns null, and that null goes straight into the module's constructor.
                return new MuisePageModule((Application) reference.get());
            }
        };
    }
}
