/*
 * Registered builder that takes a weak reference to the Application and returns a Binding. The
 * Binding's key is a ShareModule, and its target is a ShareInjector built by ShareServerComponent
 * from such a module. getKey and getTarget each create their own module, so the key and the module
 * inside the target are separate objects.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShareServiceImpl.class, module = "ok_component_builders")
public class ShareServiceComponentBuilder implements BindingFactory<Application, ShareInjector, ShareModule> {
    private static transient IpChange $ipChange;

    @Override // me.ele.component2.BindingFactory
    public Binding create(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42907") ? (Binding) ipChange.ipc$dispatch("42907", new Object[]{this, weakReference}) : new Binding() {
            private static transient IpChange $ipChange;

            public ShareInjector buildTarget() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42946")) {
                    return (ShareInjector) ipChange.ipc$dispatch("42946", new Object[]{this});
                }
                return ShareServerComponent.builder().setShareServerModule(createModule()).build();
            }

            public ShareModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42957")) {
                    return (ShareModule) ipChange.ipc$dispatch("42957", new Object[]{this});
                }
                // If the Application has already been collected, get() yields null and the module
                // is built around null.
                return new ShareModule((Application) weakReference.get());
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
