/*
 * Registers a builder under TradeResManager's key in the "ok_component_builders" registry module.
 * Each build returns a ComponentModule that creates a TradeResModule around the referenced
 * Application, or a Dagger-built TradeResComponent wired with a module of its own.
 */
package me.ele.newretail.order.builder;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TradeResManager.class, module = "ok_component_builders")
public class OrderComponentBuilder implements ComponentBuilder<Application, TradeResComponent, TradeResModule> {
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, reporting its ids through ReportUtil.
        ReportUtil.addClassCallTime(-647612517);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        // When a handler supports key "15560", the call is forwarded to it and the code below is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange, "15560")) {
            return (ComponentModule) ipChange.ipc$dispatch("15560", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(414630248);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // Nothing is cached, so each call builds a new component.
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public TradeResComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15579")) {
                    return (TradeResComponent) ipChange.ipc$dispatch("15579", new Object[]{this});
                }
                // The component gets its own new module, not the one that module() returns.
                return DaggerTradeResComponent.builder().setModule(createModule()).build();
            }

            public TradeResModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15583")) {
                    return (TradeResModule) ipChange.ipc$dispatch("15583", new Object[]{this});
                }
                // The weak reference yields null once the Application is collected, so the module
                // may receive null.
                return new TradeResModule((Application) applicationRef.get());
            }
        };
    }
}
