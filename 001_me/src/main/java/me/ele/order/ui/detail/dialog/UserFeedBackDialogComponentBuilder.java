/*
 * Supplies a lazily built UserFeedBackDialogComponent and its OrderBizModule2 for
 * UserFeedBackButtonSheetDialog through a ComponentModule. build only captures a weak reference to
 * the Application; nothing is created until component() or module() is called on the returned
 * object. Each of those calls builds a new module from whatever the reference holds at that
 * moment. buildComponent makes its own module as well, so the component's module and a module()
 * result are separate instances.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = UserFeedBackButtonSheetDialog.class, module = "ok_component_builders")
public class UserFeedBackDialogComponentBuilder implements ComponentBuilder<Application, UserFeedBackDialogComponent, OrderBizModule2> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(775521871);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40691")) {
            return (ComponentModule) ipChange.ipc$dispatch("40691", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2047790308);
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

            public UserFeedBackDialogComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40672")) {
                    return (UserFeedBackDialogComponent) ipChange.ipc$dispatch("40672", new Object[]{this});
                }
                // The generated builder gets a module made here by a fresh buildModule call, not
                // one returned by an earlier module() call.
                return DaggerUserFeedBackButtonSheetDialogComponent.builder().setModule(buildModule()).build();
            }

            public OrderBizModule2 buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40681")) {
                    return (OrderBizModule2) ipChange.ipc$dispatch("40681", new Object[]{this});
                }
                // If the Application has been collected, get returns null, and that null is what
                // the module constructor receives.
                return new OrderBizModule2((Application) applicationRef.get());
            }
        };
    }
}
