/*
 * Dagger component whose single inject method fills a MakeOrderData from
 * MakeOrderData_DaggerModule, registered in "ok_components" under MakeOrderData.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {MakeOrderData_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = MakeOrderData.class, module = "ok_components")
public interface MakeOrderData_DaggerComponent {
    
    void inject(MakeOrderData makeOrderData);
}
