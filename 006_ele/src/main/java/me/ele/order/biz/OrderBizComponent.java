/*
 * Declares a Dagger component, scoped by ComponentScope and built from ApiModule, whose only
 * method fills an OrderBizImpl's injected fields.
 */
package me.ele.order.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = ApiModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = OrderBizImpl.class)
public interface OrderBizComponent {
    void inject(OrderBizImpl orderBizImpl);
}
