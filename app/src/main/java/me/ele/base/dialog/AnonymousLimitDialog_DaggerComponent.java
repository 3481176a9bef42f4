/*
 * Dagger component built from AnonymousLimitDialog_DaggerModule, registered under the dialog's
 * class in the ok_components module.
 */
package me.ele.base.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = AnonymousLimitDialog_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = AnonymousLimitDialog.class, module = "ok_components")
public interface AnonymousLimitDialog_DaggerComponent {
    /**
     * Fills the given dialog's injected members from the module.
     */
    void inject(AnonymousLimitDialog AnonymousLimitDialog);
}
