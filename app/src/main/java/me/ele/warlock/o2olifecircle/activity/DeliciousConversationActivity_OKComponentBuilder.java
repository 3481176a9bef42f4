/*
 * Registers a builder under the key DeliciousConversationActivity.class in the
 * ok_component_builders registry module. The builder turns a weak reference to an Activity into a
 * ComponentModule that creates its parts lazily. module() makes a new
 * DeliciousConversationActivity_DaggerModule around the referenced Activity. component() builds a
 * new Dagger component from a freshly made module, so each call yields new instances rather than
 * shared ones.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DeliciousConversationActivity.class, module = "ok_component_builders")
public class DeliciousConversationActivity_OKComponentBuilder implements ComponentBuilder<Activity, DeliciousConversationActivity_DaggerComponent, DeliciousConversationActivity_DaggerModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-978696573);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<DeliciousConversationActivity_DaggerComponent, DeliciousConversationActivity_DaggerModule> build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "40996") ? (ComponentModule) ipChange.ipc$dispatch("40996", new Object[]{this, weakReference}) : new ComponentModule<DeliciousConversationActivity_DaggerComponent, DeliciousConversationActivity_DaggerModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(70432336);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public DeliciousConversationActivity_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                // Calls module() instead of reusing an existing module, so every component gets
                // its own module instance.
                return (AndroidInstantRuntime.support(ipChange, "40969") ? (DeliciousConversationActivity_DaggerComponent) ipChange.ipc$dispatch("40969", new Object[]{this}) : DaggerDeliciousConversationActivity_DaggerComponent.builder().deliciousConversationActivity_DaggerModule(module()).build());
            }

            @Override
            public DeliciousConversationActivity_DaggerModule module() {
                IpChange ipChange = $ipChange;
                // WeakReference.get returns null once the Activity has been collected, and that
                // null is passed into the module constructor unchanged.
                return (AndroidInstantRuntime.support(ipChange, "40975") ? (DeliciousConversationActivity_DaggerModule) ipChange.ipc$dispatch("40975", new Object[]{this}) : new DeliciousConversationActivity_DaggerModule((Activity) weakReference.get()));
            }
        });
    }
}
