/*
 * Declares the Dagger component that injects MakeOrderValidateDialog from
 * MakeOrderValidateDialogModule, registered under ok_components with that dialog as its target.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {MakeOrderValidateDialogModule.class})
@ComponentScope
@ComponentRegistration(category = "ok_components", target = MakeOrderValidateDialog.class)
public interface MakeOrderValidateDialogComponent {

    void injectMakeOrderValidateDialog(MakeOrderValidateDialog makeOrderValidateDialog);
}
