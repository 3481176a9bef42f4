/*
 * Registers a factory under the WeixinShareApi key in the builder registry. The factory turns a
 * weak reference to the Application into a ComponentPair. The pair builds an ApplicationModule
 * that wraps the referenced Application, and a DaggerWeixinComponent configured with a freshly
 * built module. Nothing is created until one of the pair's methods is called.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = WeixinShareApi.class,
        module = "ok_component_builders"
)
public class WeixinComponentBuilder implements ComponentFactory<Application, WeixinComponent, ApplicationModule> {
    private static transient IpChange $ipChange;

    public WeixinComponentBuilder() {
        super();
    }


    /**
     * Only captures the weak reference; the Application is looked up later, each time the pair
     * builds a module.
     */
    @Override
    public ComponentPair createPair(final WeakReference<Application> ref) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18502")) {
            return (ComponentPair) change.ipc$dispatch("18502", new Object[]{this, ref});
        }
        // Builds the module and the component from the referenced application on demand.
        return new ComponentPair() {
            private static transient IpChange $ipChange;

            @Override
            public Object getComponent() {
                return buildModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            // Each call builds a fresh ApplicationModule and then a new component from it, so two
            // calls never share a module or a component.
            public WeixinComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18494")) {
                    return (WeixinComponent) change.ipc$dispatch("18494", new Object[]{this});
                }
                return DaggerWeixinComponent.builder().setModule(buildModule()).build();
            }

            public ApplicationModule buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18498")) {
                    return (ApplicationModule) change.ipc$dispatch("18498", new Object[]{this});
                }
                // If the Application has been garbage-collected, ref.get() returns null, and that
                // null is handed to the ApplicationModule constructor unchanged.
                return new ApplicationModule(ref.get());
            }
        };
    }
}
