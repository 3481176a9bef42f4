/*
 * Registers a builder that, given a weak reference to the Application, returns a ComponentModule
 * that can create AccountBizModule and DaggerAccountBizComponent on demand. build itself
 * constructs nothing else; the anonymous ComponentModule does the work each time component() or
 * module() is called.
 */
package me.ele.account.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AccountBizImpl.class, module = "ok_component_builders")
public class AccountBizComponentBuilder implements ComponentBuilder<Application, AccountBizComponent, AccountBizModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-508424467);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        IpChange change = $ipChange;
        // If AndroidInstantRuntime.support accepts the current $ipChange handler for this id, the
        // call goes to ipc$dispatch and that result is returned, skipping the body below; the same
        // guard recurs throughout these files.
        if (AndroidInstantRuntime.support(change, "25389")) {
            return (ComponentModule) change.ipc$dispatch("25389", new Object[]{this, application});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1030360122);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public AccountBizComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25324")) {
                    return (AccountBizComponent) change.ipc$dispatch("25324", new Object[]{this});
                }
                // Each call builds a new module through createModule and a new component over it,
                // so repeated calls to component() share no instances.
                return DaggerAccountBizComponent.builder().setDaggerModule(createModule()).build();
            }

            public AccountBizModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25343")) {
                    return (AccountBizModule) change.ipc$dispatch("25343", new Object[]{this});
                }
                // The Application is read from the weak reference only when the module is created,
                // not when build runs.
                return new AccountBizModule(application.get());
            }

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }
        };
    }
}
