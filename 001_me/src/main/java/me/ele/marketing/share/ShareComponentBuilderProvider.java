/*
 * Registered for QQApiCallbackActivity, this factory turns a weak reference to an Activity into a
 * ComponentPair. getComponent on the pair returns a fresh ShareModule2. getTarget returns a fresh
 * component built by DaggerQQApiCallbackComponent around another new module. Nothing is cached, so
 * every call builds new objects and reads the activity from the weak reference only at that
 * moment.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = QQApiCallbackActivity.class, module = "ok_component_builders")
public class ShareComponentBuilderProvider implements ComponentFactory<Activity, ShareComponent2, ShareModule2> {
    private static transient IpChange $ipChange;
    
    @Override
    public ComponentPair createPair(WeakReference<Activity> activityRef) {
        if (AndroidInstantRuntime.support($ipChange, "18462")) {
            return (ComponentPair) $ipChange.ipc$dispatch("18462",
                new Object[] { this, activityRef });
             }
                return new ComponentPair() {
            private static transient IpChange $ipChange;

        @Override
        public Object getComponent() {
            // A new module is returned on each call, so two calls never yield the same instance.
            return createModule();
        }

        @Override
        public Object getTarget() {
            return buildComponent();
        }

        // createModule runs again here, so the component and getComponent() each get their own
        // ShareModule2 instance.
        public ShareComponent2 buildComponent() {
            if (AndroidInstantRuntime.support($ipChange, "18448")) {
                return (ShareComponent2) $ipChange.ipc$dispatch("18448",
                    new Object[] { this });
                 }
                return DaggerQQApiCallbackComponent.builder().module(createModule()).build();
            }

        public ShareModule2 createModule() {
            if (AndroidInstantRuntime.support($ipChange, "18452")) {
                return (ShareModule2) $ipChange.ipc$dispatch("18452",
                    new Object[] { this });
                 }
                // If the activity has already been collected, activityRef.get() gives null and the
                // module is constructed with null.
                return new ShareModule2((Activity) activityRef.get());
            }
    };
        }
    }
