/*
 * Registered builder that, given a weak reference to the Application, returns a ComponentModule
 * pairing BonusUpgradeAction's Dagger component with its module. Nothing is cached. module() makes
 * a new BonusUpgradeAction_DaggerModule from the referenced Application each time. component()
 * builds a new DaggerBonusUpgradeAction_DaggerComponent around a fresh module() result, so each
 * call yields a separate component.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = BonusUpgradeAction.class, module = "ok_component_builders")
public class BonusUpgradeAction_OKComponentBuilder implements ComponentBuilder<Application, BonusUpgradeAction_DaggerComponent, BonusUpgradeAction_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1533600881);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange ipChange = $ipChange;
        // Only the WeakReference is captured, not the Application itself; the reference is read
        // when module() runs, not when build runs.
        return ipChange != null && ipChange instanceof IpChange ? (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component}) : new ComponentModule<BonusUpgradeAction_DaggerComponent, BonusUpgradeAction_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public BonusUpgradeAction_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                return ipChange != null && ipChange instanceof IpChange ? (BonusUpgradeAction_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction_DaggerComponent;", new Object[]{this}) : DaggerBonusUpgradeAction_DaggerComponent.builder().bonusUpgradeAction_DaggerModule(module()).build();
            }

            @Override
            public BonusUpgradeAction_DaggerModule module() {
                IpChange ipChange = $ipChange;
                // If the Application has been collected by then, component.get() returns null and
                // that null is what the module constructor receives.
                return ipChange != null && ipChange instanceof IpChange ? (BonusUpgradeAction_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction_DaggerModule;", new Object[]{this}) : new BonusUpgradeAction_DaggerModule(component.get());
            }
        };
    }
}
