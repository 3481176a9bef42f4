/*
 * Dagger component interface over HotSalesModule, marked ComponentScope and registered under
 * ok_components for HotSalesListStub. It injects one stub.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HotSalesModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = HotSalesListStub.class)
public interface HotSalesListStubComponent {
    void injectHotSalesListStub(HotSalesListStub hotSalesListStub);
}
