/*
 * Declares a Dagger component, built from the dialog's module and registered under the dialog
 * class. Its inject method fills the injected members of a MakeOrderValidateDialog2.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@Component(
        modules = {MakeOrderValidateDialog2_DaggerModule.class}
)
@RegistryModule(
        module = "ok_components",
        classKey = MakeOrderValidateDialog2.class
)
public interface MakeOrderValidateDialog2_DaggerComponent {
    void inject(MakeOrderValidateDialog2 instance);
}
