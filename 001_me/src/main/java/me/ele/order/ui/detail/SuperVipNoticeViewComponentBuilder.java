/*
 * Registered builder that turns a weak reference to the Application into a ComponentModule for
 * SuperVipNoticeView. build returns an anonymous ComponentModule whose component() and module()
 * build objects on each call. buildModule wraps the referenced Application in a new
 * OrderBizModule, and buildComponent passes a fresh module into the
 * DaggerSuperVipNoticeViewComponent builder.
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

@RegistryModule(classKey = SuperVipNoticeView.class, module = "ok_component_builders")
public class SuperVipNoticeViewComponentBuilder implements ComponentBuilder<Application, SuperVipNoticeViewComponent, OrderBizModule> {
    static transient private IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1528060750);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39693")) {
            // A supported instant-runtime key returns the dispatched object instead of the
            // anonymous ComponentModule.
            return (ComponentModule) ipChange.ipc$dispatch("39693", new Object[]{this, applicationRef});
        } else {
            return new ComponentModule() {
                static transient private IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-412433317);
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

                public SuperVipNoticeViewComponent buildComponent() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39584")) {
                        return (SuperVipNoticeViewComponent) ipChange.ipc$dispatch("39584", new Object[]{this});
                    } else {
                        // A new module is built for every component, so module() and component()
                        // called separately each produce distinct OrderBizModule instances.
                        return DaggerSuperVipNoticeViewComponent.newBuilder().setModule(buildModule()).build();
                    }
                }

                public OrderBizModule buildModule() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39591")) {
                        return (OrderBizModule) ipChange.ipc$dispatch("39591", new Object[]{this});
                    } else {
                        // If the reference has been cleared, null is cast and passed to
                        // OrderBizModule without a check.
                        return new OrderBizModule((Application) applicationRef.get());
                    }
                }
            };
        }
    }
}
