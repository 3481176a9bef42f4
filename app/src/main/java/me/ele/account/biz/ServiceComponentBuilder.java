/*
 * Registers, under the AccountServiceImpl key in "ok_component_builders", a builder that turns a
 * weak reference to the Application into a ComponentModule typed for AccountServiceComponent and
 * AccountServiceModule. module() makes a new AccountServiceModule from the referenced Application,
 * and component() builds a generated component from a fresh module() result. Each method first
 * offers the call to the static $ipChange hook and returns the dispatch result when its key is
 * supported.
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

@RegistryModule(classKey = AccountServiceImpl.class, module = "ok_component_builders")
public class ServiceComponentBuilder implements ComponentBuilder<Application, AccountServiceComponent, AccountServiceModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1366579276);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25398")) {
            return (ComponentModule) change.ipc$dispatch("25398", new Object[]{this, applicationRef});
        }
        // Only applicationRef is captured, so the returned object does not hold the Application
        // strongly.
        return new ComponentModule<AccountServiceComponent, AccountServiceModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-977307175);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public AccountServiceComponent component() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25366")) {
                    return (AccountServiceComponent) change.ipc$dispatch("25366", new Object[]{this});
                }
                return DaggerSuperVipServiceComponent.builder().setSuperVipServiceModule(module()).build();
            }

            @Override
            public AccountServiceModule module() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25377")) {
                    return (AccountServiceModule) change.ipc$dispatch("25377", new Object[]{this});
                }
                // applicationRef.get() returns null after the Application is collected; that null
                // goes to the constructor, which hands it to OKProvider.ofApplicationLocked.
                return new AccountServiceModule(applicationRef.get());
            }
        };
    }
}
