/*
 * Registers a factory under the WeiboShareManager key in the builder registry. The factory turns a
 * weak reference to the Application into a ComponentPair. The pair builds a ShareModule that wraps
 * the referenced Application, and a DaggerWeiboComponent configured with a freshly built module.
 * Nothing is created until one of the pair's methods is called.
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
        classKey = WeiboShareManager.class,
        module = "ok_component_builders"
)
public class WeiboComponentBuilder implements ComponentFactory<Application, ShareComponent, ShareModule> {
    private static transient IpChange $ipChange;

    public WeiboComponentBuilder() {
        super();
    }


    /**
     * Only captures the reference; the Application is read when the pair's methods run, so a pair
     * created early sees whatever the reference holds at that later time.
     */
    @Override
    public ComponentPair createPair(final WeakReference<Application> ref) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18334")) {
            return (ComponentPair) change.ipc$dispatch("18334", new Object[]{this, ref});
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

            // Each call builds a new module and then a new component from it; nothing is cached,
            // so repeated calls return distinct instances.
            public ShareComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18353")) {
                    return (ShareComponent) change.ipc$dispatch("18353", new Object[]{this});
                }
                return DaggerWeiboComponent.builder().setModule(buildModule()).build();
            }

            public ShareModule buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18361")) {
                    return (ShareModule) change.ipc$dispatch("18361", new Object[]{this});
                }
                // ref.get() returns null once the Application has been garbage-collected, and that
                // null is passed to the ShareModule constructor as is.
                return new ShareModule(ref.get());
            }
        };
    }
}
