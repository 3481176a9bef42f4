/*
 * Declares the Dagger component that injects an EMagexMarketKingKongDetailActivity from its single
 * module, and registers it in the ok_components registry under that activity class.
 */
package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(classKey = EMagexMarketKingKongDetailActivity.class, module = "ok_components")
@Component(modules = {EMagexMarketKingKongDetailActivity_DaggerModule.class})
public interface EMagexMarketKingKongDetailActivity_DaggerComponent {
    void inject(EMagexMarketKingKongDetailActivity marketKingKongDetailActivity);
}
