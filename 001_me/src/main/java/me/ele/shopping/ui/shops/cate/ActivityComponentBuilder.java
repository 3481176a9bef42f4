/*
 * Registered in ok_component_builders under CartFloatingController's class key, this factory turns
 * a weakly held Activity into a Binding. The Binding's key is an ActivityModule, and its target is
 * a CartFloatingComponent built by Dagger from another ActivityModule. Both modules wrap whatever
 * the weak reference holds at the moment they are asked for.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = CartFloatingController.class)
public class ActivityComponentBuilder implements BindingFactory<Activity, CartFloatingComponent, ActivityModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Activity> ref) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports a replacement for this id, the arguments go to
        // ipc$dispatch and the anonymous Binding below is not built.
        return AndroidInstantRuntime.support(ipChange, "48606") ? (Binding) ipChange.ipc$dispatch("48606", new Object[]{this, ref}) : new Binding() {
            private static transient IpChange $ipChange;

            @Override
            public Object getKey() {
                // Each call builds a new ActivityModule, so the key is a different instance from
                // the module inside the component returned by getTarget.
                return createModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public CartFloatingComponent buildComponent() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "48877") ? (CartFloatingComponent) ipChange.ipc$dispatch("48877", new Object[]{this}) : DaggerCartFloatingComponent.builder().activityModule(createModule()).build();
            }

            public ActivityModule createModule() {
                IpChange ipChange = $ipChange;
                // ref.get() is read on every call, so once the activity has been collected the
                // module receives null.
                return AndroidInstantRuntime.support(ipChange, "48885") ? (ActivityModule) ipChange.ipc$dispatch("48885", new Object[]{this}) : new ActivityModule((Activity) ref.get());
            }
        };
    }
}
