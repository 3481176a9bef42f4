/*
 * Dagger component built from ReloginDialog_DaggerModule, registered under the dialog's class in
 * the ok_components module.
 */
package me.ele.base.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = ReloginDialog_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = ReloginDialog.class, module = "ok_components")
public interface ReloginDialog_DaggerComponent {
    /**
     * Fills the given dialog's injected members from the module.
     */
    void inject(ReloginDialog ReloginDialog);
}
