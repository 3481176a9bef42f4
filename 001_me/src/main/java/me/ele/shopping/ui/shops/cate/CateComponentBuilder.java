/*
 * Registered factory that turns a weak Activity reference into a Binding, which pairs a fresh
 * CateModule with a Dagger-built CateComponent. getTarget calls getKey, so each call builds a new
 * module and a new component. The Activity is read from the weak reference only at that moment.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CateWindowStyler.class, module = "ok_component_builders")
public class CateComponentBuilder implements BindingFactory<Activity, CateComponent, CateModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding<CateComponent, CateModule> create(final WeakReference<Activity> activityRef) {
        // If a replacement is installed in $ipChange for this method id, the call is handed to it
        // and the body below is skipped. The same guard opens every method here.
        if (AndroidInstantRuntime.support($ipChange, "48708")) {
            return (Binding) $ipChange.ipc$dispatch("48708", new Object[]{this, activityRef});
        }
        return new Binding<CateComponent, CateModule>() {
            private static transient IpChange $ipChange;

            @Override
            public CateModule getKey() {
                if (AndroidInstantRuntime.support($ipChange, "48640")) {
                    return (CateModule) $ipChange.ipc$dispatch("48640", new Object[]{this});
                }
                // Once the Activity has been collected, activityRef.get() returns null, and that
                // null is passed straight into the CateModule constructor.
                return new CateModule(activityRef.get());
            }

            @Override
            public CateComponent getTarget() {
                if (AndroidInstantRuntime.support($ipChange, "48629")) {
                    return (CateComponent) $ipChange.ipc$dispatch("48629", new Object[]{this});
                }
                // A new module comes from getKey on each call, so separate getTarget calls never
                // share a module instance.
                return DaggerCateComponent.builder().cateModule(getKey()).build();
            }
        };
    }
}
