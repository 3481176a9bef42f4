/*
 * Turns a weakly held Application into a ComponentModule for FavorPresenter injection. build
 * returns an anonymous ComponentModule: its module() makes a ShopFavorModule, and its component()
 * runs a module through DaggerShopFavorComponent's builder. Nothing is cached, so every call to
 * either method builds new objects.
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

@RegistryModule(classKey = FavorPresenter.class, module = "ok_component_builders")
public class ShopFavorComponentBuilder implements ComponentBuilder<Application, ShopFavorComponent, ShopFavorModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1511336268);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        if (AndroidInstantRuntime.support($ipChange, "17829")) {
            return (ComponentModule) $ipChange.ipc$dispatch("17829", new Object[]{this, weakReference});
        }
        // The Application is read from weakReference at each call, not when build runs, so a
        // cleared reference passes null into ShopFavorModule.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-695206335);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // component() and module() each construct their own ShopFavorModule, so the module
                // returned by module() is not the one held inside the component.
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public ShopFavorModule buildModule() {
                if (AndroidInstantRuntime.support($ipChange, "17856")) {
                    return (ShopFavorModule) $ipChange.ipc$dispatch("17856", new Object[]{this});
                }
                return new ShopFavorModule((Application) weakReference.get());
            }

            public ShopFavorComponent buildComponent() {
                if (AndroidInstantRuntime.support($ipChange, "17852")) {
                    return (ShopFavorComponent) $ipChange.ipc$dispatch("17852", new Object[]{this});
                }
                // The builder fixes the order: the module must be set before build(), which would
                // otherwise throw IllegalStateException.
                return DaggerShopFavorComponent.newBuilder().shopFavorModule(buildModule()).build();
            }
        };
    }
}
