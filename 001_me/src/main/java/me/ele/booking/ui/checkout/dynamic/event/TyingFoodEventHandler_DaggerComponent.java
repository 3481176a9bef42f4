/*
 * Dagger component that injects TyingFoodEventHandler using TyingFoodEventHandler_DaggerModule,
 * registered in the ok_components registry keyed by that handler class.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = TyingFoodEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = TyingFoodEventHandler.class, module = "ok_components")
public interface TyingFoodEventHandler_DaggerComponent {
    void inject(TyingFoodEventHandler service);
}
