/*
 * Dagger component for PopupDialog built from PopupDialogModule, registered in group ok_components
 * under that dialog class.
 */
package me.ele.marketing.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_components", target = PopupDialog.class)
@Component(modules = PopupDialogModule.class)
@ComponentScope
public interface PopupDialogComponent {

    void inject(PopupDialog dialog);
}
