/*
 * Supplies the dependency graph for MuiseEShopFragment. The registry annotation keys this builder
 * to that fragment class. build wraps a weak fragment reference in a ComponentModule that creates
 * its component and module on demand. buildComponent calls buildModule again instead of reusing a
 * module, so each component() or module() call returns new objects and nothing is cached.
 */
package me.ele.newretail.muise;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuiseEShopFragment.class, module = "ok_component_builders")
public class MuiseEShopFragmentComponentBuilder implements ComponentBuilder<Fragment, MuiseEShopComponent, MuiseEShopModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1053853425);
        ReportUtil.addClassCallTime(1076985403);
    }

    public MuiseEShopFragmentComponentBuilder() {
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Fragment> fragmentRef) {
        IpChange ipChange2 = $ipChange;
        // If the $ipChange hook supports this key, the whole call goes to the hook and the body
        // below is skipped. The same guard wraps the other methods.
        if (AndroidInstantRuntime.support(ipChange2, "17241")) {
            return (ComponentModule) ipChange2.ipc$dispatch("17241", new Object[]{this, fragmentRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-859139266);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return buildModule();
            }

            public MuiseEShopComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17144")) {
                    return (MuiseEShopComponent) ipChange.ipc$dispatch("17144", new Object[]{this});
                }
                return MuiseEShopFragmentComponent.builder().setModule(buildModule()).build();
            }

            public MuiseEShopModule buildModule() {
                IpChange ipChange = $ipChange;
                // fragmentRef.get() is read at call time. If the fragment was collected, the
                // module is built with null.
                return !AndroidInstantRuntime.support(ipChange, "17149") ? new MuiseEShopModule((Fragment) fragmentRef.get()) : (MuiseEShopModule) ipChange.ipc$dispatch("17149", new Object[]{this});
            }
        };
    }
}
