/*
 * Dagger component over PindanBizImpl_DaggerModule whose inject fills PindanBizImpl's @Inject
 * fields, which must happen before its cart calls run.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {PindanBizImpl_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = PindanBizImpl.class, module = "ok_components")
public interface PindanBizImpl_DaggerComponent {

    void inject(PindanBizImpl pindanBizImpl);
}
