/*
 * Declares the Dagger component that fills the injectable fields of an EccRemarksDialog from
 * RemarkDialogModule, registered in the ok_components registry under the EccRemarksDialog key.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(
        modules = {RemarkDialogModule.class}
)
@RegistryModule(
        module = "ok_components",
        classKey = EccRemarksDialog.class
)
public interface RemarkDialogComponent {

    void inject(EccRemarksDialog eccRemarksDialog);

}
