/*
 * Registered under BuildRequester3 in "ok_component_builders", this builder turns a weakly held
 * Application into a ComponentModule that pairs BuildRequester3_DaggerModule with its Dagger
 * component. build captures the WeakReference in an anonymous ComponentModule. module() reads the
 * Application from it at call time, and component() builds a DaggerBuildRequester3_DaggerComponent
 * around a fresh module().
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = BuildRequester3.class, module = "ok_component_builders")
public class BuildRequester3_OKComponentBuilder implements ComponentBuilder<Application, BuildRequester3_DaggerComponent, BuildRequester3_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1558691459);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // With $ipChange set, build returns whatever ipc$dispatch yields, and no anonymous
            // module is created.
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
        }
        return new ComponentModule<BuildRequester3_DaggerComponent, BuildRequester3_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public BuildRequester3_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (BuildRequester3_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3_DaggerComponent;", new Object[]{this});
                }
                // Each call creates a new module and a new component; nothing is cached, so two
                // calls yield separate instances.
                return DaggerBuildRequester3_DaggerComponent.builder().buildRequester3_DaggerModule(module()).build();
            }

            @Override
            public BuildRequester3_DaggerModule module() {
                IpChange change1 = $ipChange;
                if (change1 != null && change1 instanceof IpChange) {
                    return (BuildRequester3_DaggerModule) change1.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3_DaggerModule;", new Object[]{this});
                }
                // The Application is only weakly held, so if it has been collected get returns
                // null and the module is constructed with null.
                return new BuildRequester3_DaggerModule((Application) weakReference.get());
            }
        };
    }
}
