/*
 * Builder registered under "ok_component_builders" with TablewareDialogWithShopDecide2 as its key.
 * build() keeps only a weak reference to the Application and returns an anonymous ComponentModule.
 * Its module() method creates a new TablewareDialogWithShopDecide2_DaggerModule from the
 * Application. Its component() method calls module() and passes the result to the generated Dagger
 * builder. Nothing is cached, so each component() call produces a fresh module and component.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TablewareDialogWithShopDecide2.class, module = "ok_component_builders")
public class TablewareDialogWithShopDecide2_OKComponentBuilder implements ComponentBuilder<Application, TablewareDialogWithShopDecide2_DaggerComponent, TablewareDialogWithShopDecide2_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1645003670);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // When the hook is set, it receives this builder and the weak reference and returns
            // its own ComponentModule instead of the anonymous one below.
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
        }
        return new ComponentModule<TablewareDialogWithShopDecide2_DaggerComponent, TablewareDialogWithShopDecide2_DaggerModule>() {
            // This hook belongs to the anonymous class and is separate from the outer builder's
            // hook, so each of the two can be set without the other.
            public static transient volatile IpChange $ipChange;

            @Override
            public TablewareDialogWithShopDecide2_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (TablewareDialogWithShopDecide2_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2_DaggerComponent;", new Object[]{this});
                }
                // Calls module() rather than reusing a stored module, so a set hook on module()
                // also affects the module that this component is built with.
                return DaggerTablewareDialogWithShopDecide2_DaggerComponent.builder().tablewareDialogWithShopDecide2_DaggerModule(module()).build();
            }

            @Override
            public TablewareDialogWithShopDecide2_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (TablewareDialogWithShopDecide2_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2_DaggerModule;", new Object[]{this});
                }
                // The weak reference is read only here, at call time; if the Application has
                // already been collected, get() yields null and that null goes to the module
                // constructor.
                return new TablewareDialogWithShopDecide2_DaggerModule((Application) component.get());
            }
        };
    }
}
