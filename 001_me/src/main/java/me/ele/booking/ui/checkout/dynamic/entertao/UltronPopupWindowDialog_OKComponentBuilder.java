/*
 * Component builder registered in "ok_component_builders" under the key UltronPopupWindowDialog.
 * build() captures the Application weak reference and returns an anonymous ComponentModule. Its
 * module() creates a new UltronPopupWindowDialog_DaggerModule from the referenced Application. Its
 * component() calls module() and feeds the result through the Dagger builder. Nothing is cached:
 * every component() call yields a new module and a new component.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Application;

import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = UltronPopupWindowDialog.class, module = "ok_component_builders")
public class UltronPopupWindowDialog_OKComponentBuilder implements ComponentBuilder<Application, UltronPopupWindowDialog_DaggerComponent, UltronPopupWindowDialog_DaggerModule> {
    public UltronPopupWindowDialog_OKComponentBuilder() {
        InstantFixClassMap.get(15799, 79988);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15799, 79989);
        // The weak reference is only captured here and is not read until module() runs. The
        // Application is therefore looked up at each module() call, not when build() is called.
        return incrementalChange != null ? (ComponentModule) incrementalChange._access$dispatch(79989, this, weakReference) : new ComponentModule<UltronPopupWindowDialog_DaggerComponent, UltronPopupWindowDialog_DaggerModule>() {
            {
                InstantFixClassMap.get(15798, 79983);
            }

            @Override // me.ele.component2.ComponentModule
            public UltronPopupWindowDialog_DaggerComponent component() {
                com.android.tools.fd.runtime.IncrementalChange incrementalChange2 = InstantFixClassMap.get(15798, 79984);
                // Calls module() again instead of reusing an earlier module, so two component()
                // calls produce separate module and component instances.
                return incrementalChange2 != null ? (UltronPopupWindowDialog_DaggerComponent) incrementalChange2._access$dispatch(79984, this) : DaggerUltronPopupWindowDialog_DaggerComponent.builder().ultronPopupWindowDialog_DaggerModule(module()).build();
            }

            @Override // me.ele.component2.ComponentModule
            public UltronPopupWindowDialog_DaggerModule module() {
                com.android.tools.fd.runtime.IncrementalChange incrementalChange2 = InstantFixClassMap.get(15798, 79985);
                // weakReference.get() is read at this moment. Whatever it returns, including null
                // once the referent is gone, is passed straight to the module constructor.
                return incrementalChange2 != null ? (UltronPopupWindowDialog_DaggerModule) incrementalChange2._access$dispatch(79985, this) : new UltronPopupWindowDialog_DaggerModule((Application) weakReference.get());
            }
        };
    }
}
