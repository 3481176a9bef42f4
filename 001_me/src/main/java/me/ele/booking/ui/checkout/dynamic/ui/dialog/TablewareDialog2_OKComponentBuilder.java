/*
 * Builds, for TablewareDialog2, a ComponentModule from a weakly held Application. build returns an
 * anonymous ComponentModule and creates nothing else. Its module method makes a new
 * TablewareDialog2_DaggerModule from the Application. Its component method hands such a module to
 * the DaggerTablewareDialog2_DaggerComponent builder and returns the built component. Work happens
 * only when these methods run, and repeated calls create new objects each time. A set $ipChange
 * hook takes over any of the three methods.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TablewareDialog2.class, module = "ok_component_builders")
public class TablewareDialog2_OKComponentBuilder implements ComponentBuilder<Application, me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerComponent, me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerModule> {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1838137682);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, application});
        }

        // The anonymous ComponentModule declares its own static $ipChange hook, and its component
        // and module methods check that hook.
        ComponentModule<me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerComponent, me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerModule> component = new ComponentModule<me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerComponent, me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialog2_DaggerComponent;", new Object[]{this});
                }

                // component() calls module() every time, so no module or component is shared
                // between calls.
                return DaggerTablewareDialog2_DaggerComponent.builder().tablewareDialog2_DaggerModule(module()).build();
            }

            @Override
            public me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialog2_DaggerModule;", new Object[]{this});
                }

                // If the Application has been collected by the time this runs, the weak reference
                // yields null and the module constructor receives it.
                return new me.ele.booking.ui.checkout.dynamic.ui.dialog.TablewareDialog2_DaggerModule(application.get());
            }
        };

        return component;
    }
}
