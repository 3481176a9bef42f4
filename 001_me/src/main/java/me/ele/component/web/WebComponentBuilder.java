/*
 * Registers, under module "ok_component_builders" keyed by JsApi, a factory that turns a weakly
 * held activity into a ComponentPair for the web bridge. getComponent returns a new WebModule for
 * the referenced activity. getTarget feeds another new WebModule into the DaggerJsImplComponent
 * builder and returns the resulting WebComponentInjector. Neither call caches its result, so each
 * one builds fresh instances.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(
        module = "ok_component_builders", classKey = JsApi.class
)
public class WebComponentBuilder implements ComponentFactory<Activity, WebComponentInjector, WebModule> {
    private static transient IpChange $ipChange;

    @Override
    public ComponentPair createPair(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53446")) {
            return (ComponentPair) ipChange.ipc$dispatch("53446", new Object[]{this, activityRef});
        }
        // The anonymous pair captures activityRef rather than the activity, so it does not keep
        // the activity reachable.
        return new ComponentPair() {
            private static transient IpChange $ipChange;

            @Override
            public Object getComponent() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return createComponent();
            }

            public WebComponentInjector createComponent() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "53468")) {
                    return (WebComponentInjector) ipChange2.ipc$dispatch("53468", new Object[]{this});
                }
                // The module is built again here instead of reusing one from getComponent, so a
                // patch to createModule also reaches the injector.
                return DaggerJsImplComponent.builder().module(createModule()).build();
            }

            public WebModule createModule() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "53480")) {
                    return (WebModule) ipChange2.ipc$dispatch("53480", new Object[]{this});
                }
                // A cleared reference makes get() return null, and that null is what the module
                // receives.
                return new WebModule(activityRef.get());
            }
        };
    }

}
