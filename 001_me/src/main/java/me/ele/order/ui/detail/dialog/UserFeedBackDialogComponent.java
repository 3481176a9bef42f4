/*
 * Dagger component that injects UserFeedBackButtonSheetDialog using OrderBizModule2; the
 * annotation registers it under "ok_components", keyed by that dialog class.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {OrderBizModule2.class})
@ServiceScope
@RegistryModule(classKey = UserFeedBackButtonSheetDialog.class, module = "ok_components")
public interface UserFeedBackDialogComponent {
    void inject(UserFeedBackButtonSheetDialog dialog);
}
