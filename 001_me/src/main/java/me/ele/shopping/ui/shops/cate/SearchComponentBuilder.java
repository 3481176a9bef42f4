/*
 * Registered under the SearchMenuHandler key among the component builders. It hands out a pair
 * that builds the search component and a fresh ActivityModule wrapping the current activity. The
 * activity is held through a weak reference, so the pair itself does not keep the activity alive.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SearchMenuHandler.class, module = "ok_component_builders")
public class SearchComponentBuilder implements ComponentFactory<Activity, ShopSearchComponent, ActivityModule> {
    private static transient IpChange $ipChange;

    @Override
    public ComponentPair<ShopSearchComponent, ActivityModule> createPair(final WeakReference<Activity> activity) {
        if (AndroidInstantRuntime.support($ipChange, "39727")) {
            return (ComponentPair) $ipChange.ipc$dispatch("39727", new Object[]{this, activity});
        }
        return new ComponentPair<ShopSearchComponent, ActivityModule>() {
            private static transient IpChange $ipChange;

            @Override
            public ShopSearchComponent getTarget() {
                if (AndroidInstantRuntime.support($ipChange, "39747")) {
                    return (ShopSearchComponent) $ipChange.ipc$dispatch("39747", new Object[]{this});
                }
                // This goes through getComponent, so each built component gets its own new module
                // rather than sharing one with earlier getComponent calls.
                return SearchTransitionHelperComponent.newBuilder().module(getComponent()).build();
            }

            @Override
            public ActivityModule getComponent() {
                if (AndroidInstantRuntime.support($ipChange, "39752")) {
                    return (ActivityModule) $ipChange.ipc$dispatch("39752", new Object[]{this});
                }
                // The weak reference is read at call time. Once the activity has been collected,
                // null is passed to the module.
                return new ActivityModule(activity.get());
            }
        };
    }
}
