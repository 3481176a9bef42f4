/*
 * Registers, under the QqShare key, a factory that turns an Application reference into a Binding.
 * The Binding's key is a ShareModule3, and its target is a component that QQApiComponent builds
 * around another ShareModule3. Nothing is cached: every getKey() and getTarget() call builds new
 * objects.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = QqShare.class, module = "ok_component_builders")
public class ShareComponentBuilder implements BindingFactory<Application, ShareComponent2, ShareModule3> {
  private static transient IpChange $ipChange;

  @Override
  public Binding create(final WeakReference<Application> applicationRef) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43084");
    if (hasAndroidInstantRuntimeSupport) {
      return (Binding) $ipChange.ipc$dispatch("43084", new Object[]{this, applicationRef});
    }
    // The Binding holds applicationRef weakly. If the Application has been collected, ShareModule3
    // receives null.
    return new Binding() {
      private static transient IpChange $ipChange;

      @Override
      public Object getKey() {
        return buildModule();
      }

      @Override
      public Object getTarget() {
        return buildComponent();
      }

      public ShareComponent2 buildComponent() {
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43063");
        if (hasAndroidInstantRuntimeSupport) {
          return (ShareComponent2) $ipChange.ipc$dispatch("43063", new Object[]{this});
        }
        // Calls buildModule() again, so the component's module is a different instance from any
        // returned by getKey().
        return QQApiComponent.builder()
                .setQQApiModule(buildModule())
                .build();
      }

      public ShareModule3 buildModule() {
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43072");
        if (hasAndroidInstantRuntimeSupport) {
          return (ShareModule3) $ipChange.ipc$dispatch("43072", new Object[]{this});
        }
        return new ShareModule3(applicationRef.get());
      }
    };
  }
}
