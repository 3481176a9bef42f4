/*
 * Declares the scoped component, registered under "ok_components" for TablewareDialog, that
 * injects a TablewareDialog using TablewareDialogModule's providers.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_components", target = TablewareDialog.class)
@ComponentScope
@Component(modules = TablewareDialogModule.class)
public interface TablewareDialogComponent {
    void inject(TablewareDialog tablewareDialog);
}
