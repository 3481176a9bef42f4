/*
 * Builds a Binding whose key is a ShopBizModule and whose target is a ShopBizComponent, both made
 * from an Application held through a weak reference. getKey and getTarget create new objects on
 * every call rather than caching them. Each method first checks $ipChange and may return its
 * dispatched result instead of running its own body.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShopBizImpl.class, module = "ok_component_builders")
public class ComponentBuilderFactory implements BindingFactory<Application, ShopBizComponent, ShopBizModule> {

    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Application> contextRef) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call and its arguments go to
        // $ipChange, and that result replaces the code below.
        if (AndroidInstantRuntime.support(ipChange, "51226")) {
            return (Binding) ipChange.ipc$dispatch("51226", new Object[]{this, contextRef});
        }
        return new Binding() {

            private static transient IpChange $ipChange;

            @Override
            public Object getKey() {
                return provideModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public ShopBizComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51194")) {
                    return (ShopBizComponent) ipChange.ipc$dispatch("51194", new Object[]{this});
                }
                // The component is built around its own new module, separate from any instance
                // getKey returned.
                return ShopBizComponentImpl.builder().setShopBizModule(provideModule()).build();
            }

            public ShopBizModule provideModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51204")) {
                    return (ShopBizModule) ipChange.ipc$dispatch("51204", new Object[]{this});
                }
                // The weak reference is read only now, so a cleared referent passes null to the
                // module.
                return new ShopBizModule((Application) contextRef.get());
            }
        };
    }
}
