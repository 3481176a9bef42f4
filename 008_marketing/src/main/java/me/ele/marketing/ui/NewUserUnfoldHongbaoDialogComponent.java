/*
 * Dagger component for NewUserUnfoldHongbaoDialog built from NewUserUnfoldHongbaoDialogModule,
 * registered in group ok_components under that dialog class.
 */
package me.ele.marketing.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = NewUserUnfoldHongbaoDialogModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = NewUserUnfoldHongbaoDialog.class)
public interface NewUserUnfoldHongbaoDialogComponent {

    void inject(NewUserUnfoldHongbaoDialog dialog);
}
