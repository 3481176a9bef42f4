/*
 * Dagger component interface for FoodieShowPopupAction over FoodieShowPopupAction_DaggerModule,
 * registered as ok_components for that class; inject fills a given action's fields.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {FoodieShowPopupAction_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = FoodieShowPopupAction.class, module = "ok_components")
public interface FoodieShowPopupAction_DaggerComponent {

    void inject(FoodieShowPopupAction foodieShowPopupAction);
}
