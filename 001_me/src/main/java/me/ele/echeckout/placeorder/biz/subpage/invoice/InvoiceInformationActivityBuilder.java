/*
 * Registers, under ok_component_builders keyed by InvoiceInformationActivity, a builder that turns
 * a weakly held Activity into a ComponentModule. The anonymous ComponentModule makes an
 * InvoiceInformationActivityModule from the Activity and passes it to
 * InvoiceInformationComponentImpl's builder to obtain an InvoiceInformationActivityComponent. Each
 * of these steps first checks the runtime hook for its own key and, when supported, returns the
 * dispatched result instead of running its body.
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

@RegistryModule(classKey = InvoiceInformationActivity.class, module = "ok_component_builders")
public class InvoiceInformationActivityBuilder implements ComponentBuilder<Activity, InvoiceInformationActivityComponent, InvoiceInformationActivityModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-242128399);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> reference) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24051")) {
            return (ComponentModule) ipChange.ipc$dispatch("24051", new Object[]{this, reference});
        }
        // The Activity stays behind the weak reference and is only read when a module is created,
        // so this object keeps no strong hold on it between calls.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-757156290);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            // Calls createModule afresh, so the module inside this component is a separate
            // instance from any object that module() returns.
            public InvoiceInformationActivityComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24087")) {
                    return (InvoiceInformationActivityComponent) ipChange.ipc$dispatch("24087", new Object[]{this});
                }
                return InvoiceInformationComponentImpl.builder().module(createModule()).build();
            }

            public InvoiceInformationActivityModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24097")) {
                    return (InvoiceInformationActivityModule) ipChange.ipc$dispatch("24097", new Object[]{this});
                }
                // The Activity is read at call time; once the weak reference has been cleared, get
                // returns null and that null is what the module receives.
                return new InvoiceInformationActivityModule((Activity) reference.get());
            }
        };
    }
}
