/*
 * Dagger component interface built from HighQualityListStubModule and marked ComponentScope. It is
 * registered under the ok_components key for HighQualityListStub, and its one method injects a
 * stub.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HighQualityListStubModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = HighQualityListStub.class)
public interface HighQualityListStubComponent {
    void injectHighQualityListStub(HighQualityListStub highQualityListStub);
}
