/*
 * Registered under BusinessCardView in the ok_component_builders registry, build turns a weak
 * reference to the Application into a ComponentModule. The returned anonymous object creates a new
 * BizModule from the referenced Application each time module() or createModule() runs. component()
 * builds a new DaggerBusinessCardComponent around yet another module made by createModule. A
 * component and a module obtained through separate calls are therefore distinct BizModule-backed
 * objects.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = BusinessCardView.class, module = "ok_component_builders")
public class BusinessCardViewComponentBuilderRegistry implements ComponentBuilder<Application, BusinessCardViewComponent, BizModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1208114360);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41359")) {
            return (ComponentModule) change.ipc$dispatch("41359", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1356731205);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // component() and module() just delegate, so the hook checks in the named methods
                // cover both entry points.
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public BusinessCardViewComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40990")) {
                    return (BusinessCardViewComponent) change.ipc$dispatch("40990", new Object[]{this});
                }
                // createModule is called again here, so calling module() and then component()
                // yields two different BizModule objects.
                return DaggerBusinessCardComponent.builder().setModule(createModule()).build();
            }

            public BizModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40997")) {
                    return (BizModule) change1.ipc$dispatch("40997", new Object[]{this});
                }
                // The weak reference's get returns null once the Application has been collected,
                // and that null is passed straight to the BizModule constructor.
                return new BizModule((Application) applicationRef.get());
            }
        };
    }
}
