/*
 * Registers, under module "ok_component_builders" keyed by ShareMenuController, a factory that
 * turns a weakly held activity into a ComponentPair. The pair's getComponent builds a
 * ShareMenuModule from the activity. Its getTarget passes a new module into the
 * DaggerMenuHelperComponent builder and returns the built component. Every call constructs new
 * objects, so repeated calls share no module or component.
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
        module = "ok_component_builders", classKey = ShareMenuController.class
)
public class ShareMenuComponentBuilder implements ComponentFactory<Activity,ShareMenuComponent,ShareMenuModule> {
    /**
     * Patch hook: when AndroidInstantRuntime reports a patch for a method's key, that method hands
     * its arguments to the patch and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

       @Override
    public ComponentPair createPair(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53578")) {
            return (ComponentPair) ipChange.ipc$dispatch("53578", new Object[]{this, activityRef});
        }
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

            public ShareMenuComponent createComponent() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "53023")) {
                    return (ShareMenuComponent) ipChange2.ipc$dispatch("53023", new Object[]{this});
                }
                // Calls createModule itself, so this component never receives the module instance
                // that getComponent returned.
                return DaggerMenuHelperComponent.builder().module(createModule()).build();
            }

            public ShareMenuModule createModule() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "53038")) {
                    return (ShareMenuModule) ipChange2.ipc$dispatch("53038", new Object[]{this});
                }
                // The weak reference is read only here, at creation time, so a collected activity
                // yields a module built from null.
                return new ShareMenuModule(activityRef.get());
            }
        };
    }
}
