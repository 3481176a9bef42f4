/*
 * Dagger component that builds from PayMethodViewHolder2_DaggerModule and injects a
 * PayMethodViewHolder2, registered by that class under the "ok_components" key.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {PayMethodViewHolder2_DaggerModule.class})
@RegistryModule(classKey = PayMethodViewHolder2.class, module = "ok_components")
@OKComponentMarker
public interface PayMethodViewHolder2_DaggerComponent {
    void inject(PayMethodViewHolder2 payMethodViewHolder2);
}
