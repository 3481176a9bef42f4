/*
 * Builds, for the OnChangeEventHandler key, a ComponentModule that pairs a fresh
 * OnChangeEventHandler_DaggerModule with a Dagger component built on it. build() keeps only a
 * WeakReference to the Application. The anonymous class's module() dereferences that reference on
 * each call. component() calls module() and passes the result to the
 * DaggerOnChangeEventHandler_DaggerComponent builder. Each method defers to $ipChange.ipc$dispatch
 * when that static field is set.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OnChangeEventHandler.class, module = "ok_component_builders")
public class OnChangeEventHandler_OKComponentBuilder implements ComponentBuilder<Application, OnChangeEventHandler_DaggerComponent, OnChangeEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1712286583);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> ctx) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
                new Object[]{this, ctx})
                : new ComponentModule<OnChangeEventHandler_DaggerComponent, OnChangeEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public OnChangeEventHandler_DaggerComponent component() {
                IpChange change = $ipChange;
                return change != null && change instanceof IpChange
                        ? (OnChangeEventHandler_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler_DaggerComponent;",
                        new Object[]{this})
                        : DaggerOnChangeEventHandler_DaggerComponent.builder().onChangeEventHandler_DaggerModule(module()).build();
            }

            @Override
            public OnChangeEventHandler_DaggerModule module() {
                IpChange change = $ipChange;
                return change != null && change instanceof IpChange
                        ? (OnChangeEventHandler_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler_DaggerModule;",
                        new Object[]{this}) : new OnChangeEventHandler_DaggerModule(ctx.get());
            }

        };
    }

}
