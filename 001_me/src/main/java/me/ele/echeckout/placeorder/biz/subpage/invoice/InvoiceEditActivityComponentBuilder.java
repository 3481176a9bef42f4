/*
 * Turns a weak reference to an Activity into a ComponentModule whose component() and module()
 * calls build the invoice-edit component and its module when asked. Each buildModule call makes a
 * fresh InvoiceEditActivityModule from whatever the reference holds at that moment. buildComponent
 * builds a new component around its own fresh module, so repeated calls never share instances. The
 * builder is registered under InvoiceEditActivity for ok_component_builders.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = InvoiceEditActivity.class, module = "ok_component_builders")
public class InvoiceEditActivityComponentBuilder implements ComponentBuilder<Activity, InvoiceEditActivityComponent2,
        InvoiceEditActivityModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-957768115);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24008")) {
            return (ComponentModule) change.ipc$dispatch("24008", new Object[]{this, activityRef});
        }
        // Nothing is built yet; the anonymous object only captures activityRef for later calls.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1292156006);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public InvoiceEditActivityComponent2 buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24132")) {
                    return (InvoiceEditActivityComponent2) change.ipc$dispatch("24132", new Object[]{this});
                }
                // Calls buildModule itself rather than reusing a module returned by module(), so
                // the component and any separately requested module are different objects.
                return InvoiceEditActivityComponent
                        .builder()
                        .setModule(buildModule())
                        .build();
            }

            public InvoiceEditActivityModule buildModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "24141")) {
                    return (InvoiceEditActivityModule) change1.ipc$dispatch("24141", new Object[]{this});
                }
                // activityRef.get() is read at call time; if the activity has already been
                // collected, null is passed to the module constructor.
                return new InvoiceEditActivityModule(activityRef.get());
            }
        };
    }

}
