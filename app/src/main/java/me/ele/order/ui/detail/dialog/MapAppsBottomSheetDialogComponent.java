/*
 * Dagger component, registered under MapAppsBottomSheetDialog, that fills that dialog's injected
 * fields from AccountModule.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MapAppsBottomSheetDialog.class, module = "ok_components")
@ServiceScope
@Component(modules = AccountModule.class)
public interface MapAppsBottomSheetDialogComponent {
    /**
     * Injected fields stay unset until this runs on the dialog.
     */
    void inject(MapAppsBottomSheetDialog mapAppsBottomSheetDialog);
}
