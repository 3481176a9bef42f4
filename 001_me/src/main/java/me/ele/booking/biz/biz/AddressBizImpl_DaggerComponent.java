/*
 * Dagger component that supplies AddressBizImpl's dependencies from AddressBizImpl_DaggerModule,
 * keyed by AddressBizImpl under ok_components.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {AddressBizImpl_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = AddressBizImpl.class, module = "ok_components")
public abstract interface AddressBizImpl_DaggerComponent
{
  // Fills the injectable members of an instance created elsewhere; Dagger generates the body.
  public abstract void inject(AddressBizImpl impl);
}
