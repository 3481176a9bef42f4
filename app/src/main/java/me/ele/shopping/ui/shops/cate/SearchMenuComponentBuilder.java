/*
 * Registered under SearchMenuController in the ok_component_builders registry, this factory turns
 * a weakly held activity into a Binding. The Binding's key is an ActivityModule2, and its target
 * is a ready search menu component built by DaggerSearchMenuComponent.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SearchMenuController.class, module = "ok_component_builders")
public class SearchMenuComponentBuilder implements BindingFactory<Activity, SearchMenuComponent, ActivityModule2> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48764") ? (Binding) ipChange.ipc$dispatch("48764", new Object[]{this, weakReference}) : new Binding() {
            private static transient IpChange $ipChange;

            public SearchMenuComponent component() {
                IpChange ipChange2 = $ipChange;
                // The component is built on a fresh module from module(), not on the one getKey
                // returned.
                return (SearchMenuComponent) (AndroidInstantRuntime.support(ipChange2, "48738") ? ipChange2.ipc$dispatch("48738", new Object[]{this}) : DaggerSearchMenuComponent.builder().setModule(module()).build());
            }

            @Override
            public Object getKey() {
                return module();
            }

            @Override
            public Object getTarget() {
                return component();
            }

            public ActivityModule2 module() {
                IpChange ipChange2 = $ipChange;
                // Each call makes a new module from whatever the weak reference holds at that
                // moment, so repeated calls give distinct instances.
                return (ActivityModule2) (AndroidInstantRuntime.support(ipChange2, "48752") ? ipChange2.ipc$dispatch("48752", new Object[]{this}) : new ActivityModule2(weakReference.get()));
            }
        };
    }
}
