/*
 * Registers a factory that, given a weak reference to an activity, returns a Binding. The
 * Binding's key is a new WebViewModule for that activity, and its target is a new
 * AppWebViewComponent built around a second such module. Each call to getKey or getTarget builds
 * fresh objects, and nothing is cached between calls.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = AppWebView.class)
public class AppWebViewBuilderModule implements BindingFactory<Activity, AppWebViewComponent, WebViewModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the call is forwarded with
        // the same arguments and its result is returned in place of the body below.
        if (AndroidInstantRuntime.support(ipChange, "67143")) {
            return (Binding) ipChange.ipc$dispatch("67143", new Object[]{this, activityRef});
        }
        // Builds the module from the referenced activity and the component from that module.
        return new Binding() {
            private static transient IpChange $ipChange;

            @Override
            public Object getKey() {
                // A new module is built on every call, so two calls never return the same key
                // instance.
                return createModule();
            }

            @Override
            public Object getTarget() {
                return createComponent();
            }

            public AppWebViewComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67365")) {
                    return (AppWebViewComponent) ipChange.ipc$dispatch("67365", new Object[]{this});
                }
                // Builds its own module, which is a different instance from the one getKey()
                // returns.
                return AppWebViewComponent2.builder().webViewModule(createModule()).build();
            }

            public WebViewModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67370")) {
                    return (WebViewModule) ipChange.ipc$dispatch("67370", new Object[]{this});
                }
                // The activity is read from the weak reference at each call, so a module built
                // after the activity has been collected receives null.
                return new WebViewModule(activityRef.get());
            }
        };
    }
}
