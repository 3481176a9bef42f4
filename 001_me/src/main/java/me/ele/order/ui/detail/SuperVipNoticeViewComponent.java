/*
 * Dagger component, registered under SuperVipNoticeView in "ok_components" with @ServiceScope,
 * that injects the view from OrderBizModule bindings.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderBizModule.class)
@RegistryModule(classKey = SuperVipNoticeView.class, module = "ok_components")
@ServiceScope
public interface SuperVipNoticeViewComponent {
    void inject(SuperVipNoticeView superVipNoticeView);
}
