/*
 * Service-scoped Dagger component over OrderBizModule, registered under OrderTimelineDialog, whose
 * inject() fills that dialog's injected members.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = OrderBizModule.class)
@RegistryModule(classKey = OrderTimelineDialog.class, module = "ok_components")
public interface OrderTimelineComponent {

    void inject(OrderTimelineDialog orderTimelineDialog);
}
