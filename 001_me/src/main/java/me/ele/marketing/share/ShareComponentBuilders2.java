/*
 * Registry entry keyed to QQApiCallbackActivity. Given a weak reference to an Activity, it returns
 * a Binding that pairs a ShareModule2 key with a component built around such a module. Nothing is
 * built until getKey() or getTarget() is called. Each call constructs a fresh ShareModule2, so the
 * key and the module inside the target are different instances, and repeated calls never return
 * the same object.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = QQApiCallbackActivity.class,
        module = "ok_component_builders"
)
public class ShareComponentBuilders2 implements BindingFactory<Activity, ShareComponent, ShareModule2> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42986")) {
            return (Binding) change.ipc$dispatch("42986", new Object[]{this, activityRef});
        }
        // The anonymous Binding captures only the weak reference, so holding the Binding does not
        // keep the Activity from being collected.
        return new Binding() {
            private static transient IpChange $ipChange;

            @Override
            public Object getKey() {
                return buildModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public ShareComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42878")) {
                    return (ShareComponent) change.ipc$dispatch("42878", new Object[]{this});
                }
                return QQApiCallbackComponent.builder()
                        .setQQApiCallbackModule(buildModule())
                        .build();
            }

            public ShareModule2 buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42891")) {
                    return (ShareModule2) change.ipc$dispatch("42891", new Object[]{this});
                }
                // If the Activity has already been collected, activityRef.get() returns null and
                // the module is constructed with null.
                return new ShareModule2(activityRef.get());
            }
        };
    }
}
