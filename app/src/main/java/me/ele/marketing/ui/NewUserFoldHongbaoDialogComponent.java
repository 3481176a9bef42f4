/*
 * Dagger component registered in the "ok_components" group for NewUserFoldHongbaoDialog; inject
 * fills that dialog's fields from NewUserFoldHongbaoDialogModule.
 */
package me.ele.marketing.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_components", target = NewUserFoldHongbaoDialog.class)
@Component(modules = NewUserFoldHongbaoDialogModule.class)
@ComponentScope
public interface NewUserFoldHongbaoDialogComponent {

    void inject(NewUserFoldHongbaoDialog dialog);
}
