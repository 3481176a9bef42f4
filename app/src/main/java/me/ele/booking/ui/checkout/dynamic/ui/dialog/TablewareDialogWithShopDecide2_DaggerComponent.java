/*
 * Declares a component built from TablewareDialogWithShopDecide2_DaggerModule whose inject fills a
 * TablewareDialogWithShopDecide2. It is annotated to key it by that class in the ok_components
 * module.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {TablewareDialogWithShopDecide2_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = TablewareDialogWithShopDecide2.class, module = "ok_components")
public interface TablewareDialogWithShopDecide2_DaggerComponent {
    void inject(TablewareDialogWithShopDecide2 instance);
}
