/*
 * Builds, through the registry annotation, a factory that turns an activity reference into a
 * Binding for AppUCWebView. The Binding's key is a new UCWebViewModule wrapping the referenced
 * activity. Its target is a DaggerAppUCWebViewComponent built around another new module, so each
 * getKey or getTarget call creates new objects.
 */
package me.ele.component.webcontainer.view;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AppUCWebView.class, module = "ok_component_builders")
public class AppUCWebViewComponentBuilder implements BindingFactory<Activity, UCWebViewComponent, UCWebViewModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // When a patch is registered under this key, the call goes to it; otherwise an anonymous
        // Binding is returned that holds activityRef.
        return (AndroidInstantRuntime.support(ipChange, "66862")) ? (Binding) ipChange.ipc$dispatch("66862", new Object[]{this, activityRef}) : new Binding() {
            private static transient IpChange $ipChange;

            @Override
            public Object getKey() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public UCWebViewComponent buildComponent() {
                IpChange ipChange = $ipChange;
                return (AndroidInstantRuntime.support(ipChange, "66715")) ? (UCWebViewComponent) ipChange.ipc$dispatch("66715", new Object[]{this}) : DaggerAppUCWebViewComponent.builder().setModule(createModule()).build();
            }

            public UCWebViewModule createModule() {
                IpChange ipChange = $ipChange;
                // The activity is read from the weak reference each time this runs, so once it has
                // been collected the module receives null.
                return (AndroidInstantRuntime.support(ipChange, "66725")) ? (UCWebViewModule) ipChange.ipc$dispatch("66725", new Object[]{this}) : new UCWebViewModule((Activity) activityRef.get());
            }
        };
    }
}
