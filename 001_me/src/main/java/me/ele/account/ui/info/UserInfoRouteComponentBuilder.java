/*
 * Registered under "ok_component_builders" with UserInfoRouteHandler as its key, this builder
 * wraps a weak reference to the Application in a ComponentModule. component() builds a
 * UserInfoComponent through UserInfoRouteInjector.builder() around a UserInfoModule2, and module()
 * hands back its own UserInfoModule2. build(), createComponent() and createModule() each first let
 * AndroidInstantRuntime.support and $ipChange divert them to ipc$dispatch.
 */
package me.ele.account.ui.info;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = UserInfoRouteHandler.class)
public class UserInfoRouteComponentBuilder implements ComponentBuilder<Application, UserInfoComponent, UserInfoModule2> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1653645561);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange ipChange = $ipChange;
        // Only the WeakReference is captured, so this module does not by itself keep the
        // Application reachable.
        return AndroidInstantRuntime.support(ipChange, "25983") ? (ComponentModule) ipChange.ipc$dispatch("25983", new Object[]{this, appRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(15485766);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            public UserInfoComponent createComponent() {
                IpChange ipChange = $ipChange;
                // Each call makes a new UserInfoModule2 and a new component, so each call does its
                // own OKProvider.ofApplicationLocked lookup and shares nothing with what module()
                // returns.
                return AndroidInstantRuntime.support(ipChange, "26134") ? (UserInfoComponent) ipChange.ipc$dispatch("26134", new Object[]{this}) : UserInfoRouteInjector.builder().setModule(createModule()).build();
            }

            @Override
            public Object module() {
                // Returns a fresh module on every call.
                return createModule();
            }

            // appRef.get() is read on each call. If the reference has been cleared,
            // UserInfoModule2 receives null and hands it to OKProvider.
            public UserInfoModule2 createModule() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "26143") ? (UserInfoModule2) ipChange.ipc$dispatch("26143", new Object[]{this}) : new UserInfoModule2(appRef.get());
            }
        };
    }
}
