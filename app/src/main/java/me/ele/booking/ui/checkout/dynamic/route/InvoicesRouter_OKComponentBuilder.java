/*
 * Registered in the ok_component_builders registry under the InvoicesRouter class, this builder
 * turns a weakly held Application into a ComponentModule. The returned object builds nothing up
 * front. module() creates a new InvoicesRouter_DaggerModule from the Application on every call,
 * and component() calls module() and hands the result to the generated Dagger component builder.
 * Each component() call therefore produces a fresh component backed by a fresh module.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = InvoicesRouter.class, module = "ok_component_builders")
public class InvoicesRouter_OKComponentBuilder implements ComponentBuilder<Application, InvoicesRouter_DaggerComponent,
        InvoicesRouter_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(48194376);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
                    new Object[]{this, weakReference});
        }
        // The anonymous object captures the weak reference, not the Application itself, so holding
        // it does not keep the Application reachable.
        return new ComponentModule<InvoicesRouter_DaggerComponent, InvoicesRouter_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public InvoicesRouter_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (InvoicesRouter_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter_DaggerComponent;",
                            new Object[]{this});
                }
                // This calls module() instead of reusing an earlier module, so the component's
                // module is never the same instance as one returned by a separate module() call.
                return DaggerInvoicesRouter_DaggerComponent.builder().invoicesRouter_DaggerModule(module()).build();
            }

            @Override
            public InvoicesRouter_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (InvoicesRouter_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter_DaggerModule;",
                            new Object[]{this});
                }
                // The weak reference is read at call time. If the Application has already been
                // collected, get() returns null, and that null is passed to the module constructor
                // and on to OKProvider.getOrCreate.
                return new InvoicesRouter_DaggerModule(weakReference.get());
            }
        };
    }

}
