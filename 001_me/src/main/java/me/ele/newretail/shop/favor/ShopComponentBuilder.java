/*
 * Registered under ShopMenuPresenter in the "ok_component_builders" registry, this builder hands
 * out a ComponentModule that creates a ShopMenuComponent on demand. Each component() call builds a
 * fresh AccountModule from the application held in the weak reference and passes it to
 * DaggerShopMenuComponent's builder. module() returns a separate new AccountModule. Only a weak
 * reference is kept, so this object does not keep the application alive.
 */
package me.ele.newretail.shop.favor;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * classKey ties this builder to ShopMenuPresenter, the type whose accountService field
 * AccountMembersInjector fills.
 */
@RegistryModule(classKey = ShopMenuPresenter.class, module = "ok_component_builders")
public class ShopComponentBuilder implements ComponentBuilder<Application, ShopMenuComponent, AccountModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1209205108);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17854")) {
            return (ComponentModule) change.ipc$dispatch("17854", new Object[]{this, applicationRef});
        }
        // Nothing is built here. Each later component() or module() call creates new objects, so
        // two calls never share an AccountModule.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1890029593);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            public ShopMenuComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17834")) {
                    return (ShopMenuComponent) change.ipc$dispatch("17834", new Object[]{this});
                }
                // setModule must come before build. The module created inline here is a different
                // object from any that module() returns.
                return DaggerShopMenuComponent.newBuilder().setModule(createModule()).build();
            }

            public AccountModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17837")) {
                    return (AccountModule) change.ipc$dispatch("17837", new Object[]{this});
                }
                // If the application has been collected, get() returns null and that null is
                // handed to AccountModule and then to OKProvider.ofApplicationLocked.
                return new AccountModule((Application) applicationRef.get());
            }
        };
    }
}
