/*
 * Registered builder, keyed by WeiboShare, that turns a weak Application reference into a Binding.
 * The Binding's key is a WeiboShareModule, and its target is a WeiboShareInjector built by
 * WeiboApiComponent from a module. getKey and getTarget each build their own module, so the key
 * and the module inside the target are distinct objects.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeiboShare.class, module = "ok_component_builders")
public class WeiboShareComponentBuilder implements BindingFactory<Application, WeiboShareInjector, WeiboShareModule> {
    private static transient IpChange $ipChange;

    @Override // me.ele.component2.BindingFactory
    public Binding create(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43028") ? (Binding) ipChange.ipc$dispatch("43028", new Object[]{this, weakReference}) : new Binding() {
            private static transient IpChange $ipChange;

            public WeiboShareInjector buildTarget() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42971")) {
                    return (WeiboShareInjector) ipChange.ipc$dispatch("42971", new Object[]{this});
                }
                return WeiboApiComponent.builder().setWeiboApiModule(createModule()).build();
            }

            public WeiboShareModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42980")) {
                    return (WeiboShareModule) ipChange.ipc$dispatch("42980", new Object[]{this});
                }
                // A collected Application gives null here, and the module is then built around
                // null.
                return new WeiboShareModule((Application) weakReference.get());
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
