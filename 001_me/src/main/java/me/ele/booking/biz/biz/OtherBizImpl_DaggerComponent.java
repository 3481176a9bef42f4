/*
 * Declares the Dagger component, built from OtherBizImpl_DaggerModule, whose single inject method
 * fills an OtherBizImpl's injected members.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {OtherBizImpl_DaggerModule.class})
@RegistryModule(classKey = OtherBizImpl.class, module = "ok_components")
@OKComponentMarker
public interface OtherBizImpl_DaggerComponent {
    void inject(OtherBizImpl otherBizImpl);
}
