/*
 * Registers, through @RegistryModule under the ShopBizImpl key in the "ok_component_builders"
 * group, a builder that turns a weakly held Application into a ComponentModule pairing a
 * ShopBizComponent with its ShoppingModule. Nothing is built until component() or module() is
 * called on the returned object. Each of those calls creates fresh objects rather than caching
 * them.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
  classKey = ShopBizImpl.class,
  module = "ok_component_builders"
)
public class ShoppingComponentProvider implements ComponentBuilder<Application, ShopBizComponent, ShoppingModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1689411056);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5489")) {
            return (ComponentModule) change.ipc$dispatch("5489", new Object[]{this, applicationRef});
        }
        // The anonymous module keeps only applicationRef, so it never holds the Application
        // strongly; the Application is read again on each createModule() call.
        return new ComponentModule<ShopBizComponent, ShoppingModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-26385763);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public ShopBizComponent component() {
                return createComponent();
            }

            @Override
            public ShoppingModule module() {
                return createModule();
            }


            public ShopBizComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5514")) {
                    return (ShopBizComponent) change.ipc$dispatch("5514", new Object[]{this});
                }
                // Builds its own ShoppingModule here, so the module inside the component is a
                // different instance from any that module() returns, and two component() calls
                // give two separate graphs.
                return DaggerShopBizComponent.builder().module(createModule()).build();
            }

            public ShoppingModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5529")) {
                    return (ShoppingModule) change.ipc$dispatch("5529", new Object[]{this});
                }
                // If the weak reference has been cleared, null is passed on to the ShoppingModule
                // constructor.
                return new ShoppingModule(applicationRef.get());
            }

        };
    }
}
