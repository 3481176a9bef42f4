/*
 * Gives the registry a ComponentModule that creates the Dagger module and component for
 * TyingFoodEventHandler. build keeps only a weak reference to the Application. module() turns it
 * into a new TyingFoodEventHandler_DaggerModule, and component() builds the generated Dagger
 * component around a fresh module. The annotation files this builder under
 * "ok_component_builders", keyed by TyingFoodEventHandler.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TyingFoodEventHandler.class, module = "ok_component_builders")
public class TyingFoodEventHandler_OKComponentBuilder implements ComponentBuilder<Application, TyingFoodEventHandler_DaggerComponent, TyingFoodEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(914088575);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<TyingFoodEventHandler_DaggerComponent, TyingFoodEventHandler_DaggerModule> build(final WeakReference<Application> app) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, app});
        }
        // Nothing is created yet: the anonymous ComponentModule defers all work until component()
        // or module() is called, and each call makes new objects.
        return new ComponentModule<TyingFoodEventHandler_DaggerComponent, TyingFoodEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public TyingFoodEventHandler_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (TyingFoodEventHandler_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler_DaggerComponent;", new Object[]{this});
                }
                // Goes through module(), so each call yields a new module and a new component;
                // nothing is cached between calls.
                return DaggerTyingFoodEventHandler_DaggerComponent.builder().tyingFoodEventHandler_DaggerModule(module()).build();
            }

            @Override
            public TyingFoodEventHandler_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (TyingFoodEventHandler_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler_DaggerModule;", new Object[]{this});
                }
                // Once the Application has been garbage-collected, app.get() returns null and the
                // module is built with null.
                return new TyingFoodEventHandler_DaggerModule((Application) app.get());
            }
        };
    }
}
