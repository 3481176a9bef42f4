/*
 * Dagger component that supplies BookingBizImpl's dependencies from BookingBizImpl_DaggerModule,
 * keyed by BookingBizImpl under ok_components.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {BookingBizImpl_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = BookingBizImpl.class, module = "ok_components")
public abstract interface BookingBizImpl_DaggerComponent
{
  // Fills the injectable members of an instance created elsewhere; Dagger generates the body.
  public abstract void inject(BookingBizImpl impl);
}
