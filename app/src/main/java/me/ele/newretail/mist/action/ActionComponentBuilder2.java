/*
 * Supplies the registry with a ComponentModule for RedPacketCountDownAction, registered under that
 * class by RegistryModule. build keeps only a weak reference to the Application. Each component()
 * call makes a new DaggerActionComponent whose module comes from module(). Each module() call
 * makes a new ActionModule from whatever the reference holds at that moment.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RedPacketCountDownAction.class, module = "ok_component_builders")
public class ActionComponentBuilder2 implements ComponentBuilder<Application, ActionComponent2, ActionModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1984967810);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        // When the instant runtime has a replacement registered for this method's id, the call is
        // forwarded to it and the body below is skipped; most methods in these files open with the
        // same check.
        if (AndroidInstantRuntime.support(ipChange, "16752")) {
            return (ComponentModule) ipChange.ipc$dispatch("16752", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(588587151);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public ActionComponent2 component() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16847")) {
                    return (ActionComponent2) ipChange.ipc$dispatch("16847", new Object[]{this});
                }
                // component() calls module() itself, so each component gets its own module
                // instance, separate from any returned by a direct module() call.
                return DaggerActionComponent.builder()
                        .setDaggerModule(module())
                        .build();
            }

            @Override
            public ActionModule module() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16870")) {
                    return (ActionModule) ipChange.ipc$dispatch("16870", new Object[]{this});
                }
                // If the Application has been collected, get() yields null and the ActionModule
                // constructor receives null.
                return new ActionModule(applicationRef.get());
            }
        };
    }
}
