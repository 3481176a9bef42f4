/*
 * Registered under the CartFloatingPresenter class key in the ok_component_builders module, this
 * builder wraps a weak activity reference in a ComponentModule that creates its parts lazily. Each
 * call to component builds a new CartFloatingModule and passes it to the
 * DaggerCartViewHelperComponent builder, and each call to module builds another separate one, so
 * the two calls never share a module instance. The weak reference lets the activity be collected
 * while the returned ComponentModule is still held.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CartFloatingPresenter.class, module = "ok_component_builders")
public class CartFloatingComponentBuilder implements ComponentBuilder<Activity, CartFloatingComponent, CartFloatingModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(773655860);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7650")) {
            return (ComponentModule) change.ipc$dispatch("7650", new Object[]{this, activityRef});
        }
        // The anonymous class captures activityRef, not the activity, so nothing is read until
        // component or module is called.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(453940417);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // Returns a new component on every call; callers that need one shared instance
                // must keep it themselves.
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public CartFloatingComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7618")) {
                    return (CartFloatingComponent) change.ipc$dispatch("7618", new Object[]{this});
                }
                // buildModule is called here instead of reusing a stored module, so every
                // component gets its own CartFloatingModule and OKProvider.
                return DaggerCartViewHelperComponent.builder().cartFloatingModule(buildModule()).build();
            }

            public CartFloatingModule buildModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "7624")) {
                    return (CartFloatingModule) change1.ipc$dispatch("7624", new Object[]{this});
                }
                // The reference is read when the module is built. If the activity was already
                // collected, OKProvider.ofActivity receives null.
                return new CartFloatingModule(activityRef.get());
            }
        };
    }
}
