/*
 * Dagger component for StartUpHongbaoDialog built from StartUpHongbaoDialogModule, registered in
 * group ok_components under that dialog class.
 */
package me.ele.marketing.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_components", target = StartUpHongbaoDialog.class)
@Component(modules = StartUpHongbaoDialogModule.class)
@ComponentScope
public interface StartUpHongbaoDialogComponent {

    void inject(StartUpHongbaoDialog dialog);
}
