/*
 * Dagger component contract, registered under UltronPopupWindowDialog in "ok_components", whose
 * single inject method fills that dialog's fields.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = {UltronPopupWindowDialog_DaggerModule.class})
@ComponentScope
@RegistryModule(classKey = UltronPopupWindowDialog.class, module = "ok_components")
public interface UltronPopupWindowDialog_DaggerComponent {
    void inject(UltronPopupWindowDialog ultronPopupWindowDialog);
}
