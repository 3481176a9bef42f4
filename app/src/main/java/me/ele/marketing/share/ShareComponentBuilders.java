/*
 * Registered under AlipayShareManager.class, this factory turns a weak Application reference into
 * a Binding. The binding's key is a ShareLauncherModule and its target is an AlipayApiComponent
 * built from a module. Nothing is cached: every getKey or getTarget call creates new objects, so
 * the key module and the module inside the target are distinct instances.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AlipayShareManager.class, module = "ok_component_builders")
public class ShareComponentBuilders implements BindingFactory<Application, ShareLauncherComponent, ShareLauncherModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42881") ? (Binding) ipChange.ipc$dispatch("42881", new Object[]{this, weakReference}) : new Binding() {
            private static transient IpChange $ipChange;

            @Override // me.ele.component2.Binding
            public Object getKey() {
                // Each call returns a new module instance rather than a stored one.
                return createModule();
            }

            @Override // me.ele.component2.Binding
            public Object getTarget() {
                return buildComponent();
            }

            public ShareLauncherComponent buildComponent() {
                IpChange ipChange = $ipChange;
                // Runs the full builder chain: createModule returns a new object here, so
                // setAlipayApiModule does not throw, and build then succeeds.
                return AndroidInstantRuntime.support(ipChange, "43126") ? (ShareLauncherComponent) ipChange.ipc$dispatch("43126", new Object[]{this}) : AlipayApiComponent.builder().setAlipayApiModule(createModule()).build();
            }

            public ShareLauncherModule createModule() {
                IpChange ipChange = $ipChange;
                // The weak reference is read on every call; once the Application has been
                // collected, get() returns null and the module is given null, since casting null
                // does not fail.
                return AndroidInstantRuntime.support(ipChange, "43127") ? (ShareLauncherModule) ipChange.ipc$dispatch("43127", new Object[]{this}) : new ShareLauncherModule((Application) weakReference.get());
            }
        };
    }
}
