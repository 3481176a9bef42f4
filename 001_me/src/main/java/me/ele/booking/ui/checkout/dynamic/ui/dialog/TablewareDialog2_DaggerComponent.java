/*
 * Dagger component for TablewareDialog2, assembled from TablewareDialog2_DaggerModule. Its inject
 * method fills a dialog's injected fields. It is registered under the "ok_components" registry
 * module.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {TablewareDialog2_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = TablewareDialog2.class, module = "ok_components")
public interface TablewareDialog2_DaggerComponent {
    void inject(TablewareDialog2 instance);
}
