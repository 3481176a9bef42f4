/*
 * Dagger component, fed by BuildRequester3_DaggerModule, that injects members into a
 * BuildRequester3; the registry annotation files it under that class in "ok_components".
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {me.ele.booking.ui.checkout.dynamic.entertao.request.BuildRequester3_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = BuildRequester3.class, module = "ok_components")
public interface BuildRequester3_DaggerComponent {
    void inject(BuildRequester3 buildRequester3);
}
