/*
 * Supplies, under the MessageRemoteApiImpl key, a builder that turns a weakly held Application
 * into a ComponentModule. On each call, the returned object creates a new MessageModule from
 * whatever Application the reference currently holds. It also builds a new DaggerMessageComponent
 * around its own separate MessageModule, so component() and module() never share a module
 * instance.
 */
package me.ele.message.mcenter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MessageRemoteApiImpl.class, module = "ok_component_builders")
public class MessageComponentBuilder implements ComponentBuilder<Application, MessageComponent, MessageModule> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(879759617);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46177")) {
            return (ComponentModule) ipChange.ipc$dispatch("46177", new Object[]{this, appRef});
        }
        return new ComponentModule<MessageComponent, MessageModule>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-659564210);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public MessageComponent component() {
                // Each call builds a new component with its own module; a caller that needs one
                // instance must keep the result.
                return buildComponent();
            }

            @Override
            public MessageModule module() {
                return buildModule();
            }

            public MessageComponent buildComponent() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "46187")) {
                    return (MessageComponent) ipChange2.ipc$dispatch("46187", new Object[]{this});
                }
                // buildModule() runs again here, so this component's module is distinct from any
                // module returned by module().
                return DaggerMessageComponent.newBuilder().module(buildModule()).build();
            }

            public MessageModule buildModule() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "46191")) {
                    return (MessageModule) ipChange2.ipc$dispatch("46191", new Object[]{this});
                }
                // If the weak reference has been cleared, null is passed straight to the
                // MessageModule constructor.
                return new MessageModule((Application) appRef.get());
            }
        };
    }
}
