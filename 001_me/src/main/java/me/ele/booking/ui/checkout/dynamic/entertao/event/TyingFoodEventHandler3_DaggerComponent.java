/*
 * Declares the Dagger component for TyingFoodEventHandler3. It takes bindings from
 * TyingFoodEventHandler3_DaggerModule, and its inject method fills a handler's injected fields.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(
            modules = {
                TyingFoodEventHandler3_DaggerModule.class
            }
        )
@RegistryModule(module = "ok_components", classKey = TyingFoodEventHandler3.class)
@OKComponentMarker
public interface TyingFoodEventHandler3_DaggerComponent {

    public abstract void inject(TyingFoodEventHandler3 handler);
}
