/*
 * Registers, under ok_component_builders keyed by InvoiceProviderFragment, a builder that wraps a
 * weakly held Fragment into a ComponentModule. The anonymous ComponentModule makes an
 * InvoiceProviderFragmentModule from the Fragment and passes it to
 * DaggerInvoiceProviderFragmentComponent's builder to obtain the fragment's component. Every step
 * first consults the runtime hook for its own key and returns the dispatched result when
 * supported.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = InvoiceProviderFragment.class, module = "ok_component_builders")
public class InvoiceProviderFragmentBuilder implements ComponentBuilder<Fragment, InvoiceProviderFragmentComponent, InvoiceProviderFragmentModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-928002395);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Fragment> reference) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24062")) {
            return (ComponentModule) ipChange.ipc$dispatch("24062", new Object[]{this, reference});
        }
        // Holds only the weak reference; the Fragment is fetched again each time a module is made.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1542897138);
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

            // Builds a new module on each call, so a component built here and the object module()
            // returns hold separate module instances.
            public InvoiceProviderFragmentComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24125")) {
                    return (InvoiceProviderFragmentComponent) ipChange.ipc$dispatch("24125", new Object[]{this});
                }
                return DaggerInvoiceProviderFragmentComponent.builder().module(createModule()).build();
            }

            public InvoiceProviderFragmentModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24137")) {
                    return (InvoiceProviderFragmentModule) ipChange.ipc$dispatch("24137", new Object[]{this});
                }
                // The Fragment is read at call time; a cleared reference yields null, which goes
                // straight into the module constructor and on to OKProvider.ofFragment.
                return new InvoiceProviderFragmentModule((Fragment) reference.get());
            }
        };
    }
}
