/*
 * Registers, under the WVBindSNSAPI key of the ok_component_builders registry, a factory that
 * builds a ComponentPair from a weak reference to the Application. getComponent yields a new
 * WVBindSNSAPIModule made from that Application. getTarget yields a WVBindSNSAPIComponent from the
 * Dagger-generated builder, which is fed its own fresh module.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WVBindSNSAPI.class, module = "ok_component_builders")
public class WVBindSNSAPIBuilderModule
    implements ComponentFactory<Application, WVBindSNSAPIComponent, WVBindSNSAPIModule> {
  private static transient IpChange $ipChange;

  @Override
  public ComponentPair createPair(WeakReference<Application> applicationWeakReference) {
    IpChange ipChange = $ipChange;
    // A registered instant-runtime handler for this key takes over the call, and the pair below is
    // never built; the inner methods check their own keys the same way.
    if (AndroidInstantRuntime.support(ipChange, "52722")) {
      return (ComponentPair) ipChange.ipc$dispatch("52722", new Object[]{this, applicationWeakReference});
    }
    return new ComponentPair() {
      private static transient IpChange $ipChange;

        public WVBindSNSAPIModule createModule() {
          IpChange ipChange = $ipChange;
          // The reference is read only at this point, so a collected Application reaches the
          // module constructor as null.
          return AndroidInstantRuntime.support(ipChange, "52862") ? (WVBindSNSAPIModule) ipChange.ipc$dispatch("52862", new Object[]{this}) : new WVBindSNSAPIModule(applicationWeakReference.get());
      }

        @Override
        public Object getComponent() {
            return createModule();
        }

        @Override
        public Object getTarget() {
            return createComponent();
        }

      public WVBindSNSAPIComponent createComponent() {
          IpChange ipChange = $ipChange;
          // Each call builds a separate component around a separate module, even when getComponent
          // was called just before.
          return AndroidInstantRuntime.support(ipChange, "52855") ? (WVBindSNSAPIComponent) ipChange.ipc$dispatch("52855", new Object[]{this}) : DaggerWVBindSNSAPIComponent.newBuilder().setModule(createModule()).build();
      }

    };
  }
}
