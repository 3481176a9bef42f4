/*
 * Supplies the dependency-injection wiring for the retail shop detail route. build returns a
 * ComponentModule whose component() builds a Dagger RetailShopRouteComponent and whose module()
 * builds a RetailShopRouteModule, both from the Application held weakly in appRef. Nothing is
 * created until one of those methods is called, and each call creates fresh instances without
 * caching.
 */
package me.ele.newretail.shop.di;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * Registered under RetailShopDetailRouteHandler in the ok_component_builders group, typed to build
 * this component and module pair from an Application.
 */
@RegistryModule(classKey = RetailShopDetailRouteHandler.class, module = "ok_component_builders")
public class ComponentBuilderModule implements ComponentBuilder<Application, RetailShopRouteComponent, RetailShopRouteModule> {
    static {
        ReportUtil.addClassCallTime(1543143018);
        ReportUtil.addClassCallTime(1076985403);
    }

    private static transient IpChange $ipChange;

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime accepts the hook for this id, the call goes to $ipChange and
        // the body below is skipped; every method in these files starts with the same check.
        if (AndroidInstantRuntime.support(change, "17814")) {
            return (ComponentModule) change.ipc$dispatch("17814", new Object[]{this, appRef});
        }

        return new ComponentModule() {
            static {
                ReportUtil.addClassCallTime(1196724343);
                ReportUtil.addClassCallTime(-1560338112);
            }

            private static transient IpChange $ipChange;

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public RetailShopRouteComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17778")) {
                    return (RetailShopRouteComponent) change.ipc$dispatch("17778", new Object[]{this});
                }

                // The component gets its own module from createModule, so it never shares the
                // instance that module() returns.
                return DaggerRetailShopRouteComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            public RetailShopRouteModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17789")) {
                    return (RetailShopRouteModule) change.ipc$dispatch("17789", new Object[]{this});
                }

                // appRef is read only now, so if the Application has already been collected the
                // module receives null.
                return new RetailShopRouteModule(appRef.get());
            }
        };
    }
}
