/*
 * Registered under the DiscoveryFragment key in the "ok_component_builders" registry, this builder
 * turns a weakly held Fragment into a ComponentModule that creates a Dagger
 * DiscoveryFragmentComponent and its DiscoveryFragmentModule on demand. Nothing is built when
 * build() runs. Each call to component() or module() constructs fresh objects, so two calls give
 * two separate instances.
 */
package me.ele.marketing.ui;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DiscoveryFragment.class, module = "ok_component_builders")
public class MarketingComponentBuilder implements ComponentBuilder<Fragment, DiscoveryFragmentComponent, DiscoveryFragmentModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(610585539);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(WeakReference<Fragment> reference) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24440");
        if (supported) {
            return (ComponentModule) ipChange.ipc$dispatch("24440", new Object[]{this, reference});
        }
        return new ComponentModule() {
            /* class me.ele.marketing.ui.MarketingComponentBuilder.AnonymousClass1 */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1637815408);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return buildModule();
            }

            public DiscoveryFragmentComponent buildComponent() {
                IpChange ipChange = $ipChange;
                boolean supported = AndroidInstantRuntime.support(ipChange, "24400");
                if (supported) {
                    return (DiscoveryFragmentComponent) ipChange.ipc$dispatch("24400", new Object[]{this});
                }
                // buildComponent calls buildModule itself, so the module inside the component is a
                // different instance from any module returned by module().
                return DaggerDiscoveryFragmentComponent.builder().module(buildModule()).build();
            }

            public DiscoveryFragmentModule buildModule() {
                IpChange ipChange = $ipChange;
                boolean supported = AndroidInstantRuntime.support(ipChange, "24404");
                if (supported) {
                    return (DiscoveryFragmentModule) ipChange.ipc$dispatch("24404", new Object[]{this});
                }
                // reference.get() is read at call time, so if the fragment has already been
                // collected the module is constructed with null.
                return new DiscoveryFragmentModule((Fragment) reference.get());
            }
        };
    }
}
