/*
 * Dagger component interface over BonusUpgradeAction_DaggerModule, registered as ok_components for
 * BonusUpgradeAction; inject fills a given action's fields.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {BonusUpgradeAction_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = BonusUpgradeAction.class, module = "ok_components")
public interface BonusUpgradeAction_DaggerComponent {

    void inject(BonusUpgradeAction bonusUpgradeAction);
}
