/*
 * Registers a factory under the module and class keys in the annotation; for a weakly held
 * activity it returns a pair of builders. Each getTarget call builds a new ShoppingWidgetComponent
 * around a freshly created ShoppingWidgetModule, and each getComponent call returns another new
 * module, with nothing cached between calls. The activity is read from the weak reference only
 * when a module is created, so it can be null by then.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = TransparentLoadingHelper.class)
public class ShoppingWidgetBuilderRegistry implements ComponentFactory<Activity, ShoppingWidgetComponent, ShoppingWidgetModule> {
    private static transient IpChange $ipChange;

    @Override
    public ComponentPair<ShoppingWidgetComponent, ShoppingWidgetModule> createPair(final WeakReference<Activity> activityRef) {
        if (AndroidInstantRuntime.support($ipChange, "41275")) {
            return (ComponentPair) $ipChange.ipc$dispatch("41275", new Object[]{this, activityRef});
        }
        return new ComponentPair<ShoppingWidgetComponent, ShoppingWidgetModule>() {
            // The anonymous pair has its own dispatch field, checked in buildComponent and
            // createModule but not in getTarget or getComponent, which only delegate.
            private static transient IpChange $ipChange;

            @Override
            public ShoppingWidgetComponent getTarget() {
                return buildComponent();
            }

            public ShoppingWidgetComponent buildComponent() {
                if (AndroidInstantRuntime.support($ipChange, "41357")) {
                    return (ShoppingWidgetComponent) $ipChange.ipc$dispatch("41357", new Object[]{this});
                }
                // The module must be set on the builder before build, because the component takes
                // the Activity it injects from that module.
                return DaggerShoppingWidgetComponent.builder()
                        .shoppingWidgetModule(createModule())
                        .build();
            }

            public ShoppingWidgetModule createModule() {
                if (AndroidInstantRuntime.support($ipChange, "41362")) {
                    return (ShoppingWidgetModule) $ipChange.ipc$dispatch("41362", new Object[]{this});
                }
                return new ShoppingWidgetModule(activityRef.get());
            }

            @Override
            public ShoppingWidgetModule getComponent() {
                return createModule();
            }
        };
    }


}
