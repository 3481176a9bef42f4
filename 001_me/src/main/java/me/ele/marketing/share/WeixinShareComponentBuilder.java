/*
 * Registered builder, keyed by WeixinShareApi, that turns a weak Application reference into a
 * Binding. The Binding's key is a WeixinShareModule, and its target is a WeixinShareInjector built
 * by WeixinApiComponent from a module. getKey and getTarget each build their own module, so the
 * key and the module inside the target are distinct objects.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeixinShareApi.class, module = "ok_component_builders")
public class WeixinShareComponentBuilder implements BindingFactory<Application, WeixinShareInjector, WeixinShareModule> {
    private static transient IpChange $ipChange;

    @Override // me.ele.component2.BindingFactory
    public Binding create(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42947") ? (Binding) ipChange.ipc$dispatch("42947", new Object[]{this, weakReference}) : new Binding() {
            private static transient IpChange $ipChange;

            public WeixinShareInjector buildTarget() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43088")) {
                    return (WeixinShareInjector) ipChange.ipc$dispatch("43088", new Object[]{this});
                }
                return WeixinApiComponent.builder().setWeixinApiModule(createModule()).build();
            }

            public WeixinShareModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43090")) {
                    return (WeixinShareModule) ipChange.ipc$dispatch("43090", new Object[]{this});
                }
                // A collected Application gives null here, and the module is then built around
                // null.
                return new WeixinShareModule((Application) weakReference.get());
            }

            @Override
            public Object getKey() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return buildTarget();
            }
        };
    }
}
