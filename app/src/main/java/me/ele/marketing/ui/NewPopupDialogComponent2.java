/*
 * Dagger component registered in the "ok_components" group for NewPopupDialog; its inject method
 * fills the dialog's injected fields using bindings from NewPopupDialogModule.
 */
package me.ele.marketing.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_components", target = NewPopupDialog.class)
@Component(modules = NewPopupDialogModule.class)
@ComponentScope
public interface NewPopupDialogComponent2 {

    void inject(NewPopupDialog newPopupDialog);

}
