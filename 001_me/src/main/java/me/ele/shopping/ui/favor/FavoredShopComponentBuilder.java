/*
 * Registers a component builder keyed to FavoredShopFragment under the "ok_component_builders"
 * module. Its build method returns an anonymous ComponentModule that holds the fragment only
 * through the given WeakReference. module() creates a FavoredShopModule around that fragment.
 * component() creates a Dagger FavoredShopComponent wired with another new module. Nothing is
 * cached, so each call to component() or module() creates new instances.
 */
package me.ele.shopping.ui.favor;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FavoredShopFragment.class, module = "ok_component_builders")
public class FavoredShopComponentBuilder implements ComponentBuilder<Fragment, FavoredShopComponent, FavoredShopModule> {
    static {
        ReportUtil.addClassCallTime(1081628579);
        ReportUtil.addClassCallTime(1076985403);
    }

    private static transient IpChange $ipChange;

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Fragment> ref) {
        IpChange ipChange = $ipChange;
        // If a runtime patch is registered for this method key, the call is forwarded to it and
        // its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "6692")) {
            return (ComponentModule) ipChange.ipc$dispatch("6692", new Object[]{this, ref});
        }
        // The anonymous module captures ref, so both builders below read the fragment lazily at
        // call time rather than at build time.
        return new ComponentModule<FavoredShopComponent, FavoredShopModule>() {
            static {
                ReportUtil.addClassCallTime(62979952);
                ReportUtil.addClassCallTime(-1560338112);
            }

            private static transient IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public FavoredShopComponent component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public FavoredShopModule module() {
                return buildModule();
            }

            public FavoredShopComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6702")) {
                    return (FavoredShopComponent) ipChange.ipc$dispatch("6702", new Object[]{this});
                }
                // The component gets its own module from buildModule, so it never shares an
                // instance with a separate module() call.
                return DaggerFavoredShopComponent.newBuilder().favoredShopModule(buildModule()).build();
            }

            public FavoredShopModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6710")) {
                    return (FavoredShopModule) ipChange.ipc$dispatch("6710", new Object[]{this});
                }
                // If the fragment has already been collected, ref.get() returns null and the
                // module is constructed with null.
                return new FavoredShopModule((Fragment) ref.get());
            }
        };
    }
}
