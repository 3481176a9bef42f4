/*
 * Registered under the ok_component_builders key for RetailSortFilterViewOneLine. It hands out a
 * ComponentModule that can create that view's module and component from a weakly held Application.
 * Nothing is created until component() or module() is called on the returned object.
 */
package me.ele.newretail.emagex.view;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RetailSortFilterViewOneLine.class, module = "ok_component_builders")
public class RetailSortFilterViewOneLine_OKComponentBuilder implements ComponentBuilder<Application, RetailSortFilterViewOneLine_DaggerComponent, RetailSortFilterViewOneLine_DaggerModule> {
    private static transient IpChange $ipChange;

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // The anonymous ComponentModule captures the WeakReference itself, not the Application, so
        // it does not keep the Application alive.
        return AndroidInstantRuntime.support(ipChange, "4747") ? (ComponentModule) ipChange.ipc$dispatch("4747", new Object[]{this, weakReference}) : new ComponentModule<RetailSortFilterViewOneLine_DaggerComponent, RetailSortFilterViewOneLine_DaggerModule>() {
            private static transient IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public RetailSortFilterViewOneLine_DaggerComponent component() {
                IpChange ipChange2 = $ipChange;
                // Calls module() again rather than reusing an earlier result, so each component()
                // call builds a new module and a new component.
                return AndroidInstantRuntime.support(ipChange2, "4762") ? (RetailSortFilterViewOneLine_DaggerComponent) ipChange2.ipc$dispatch("4762", new Object[]{this}) : DaggerRetailSortFilterViewOneLine_DaggerComponent.builder().retailSortFilterViewOneLine_DaggerModule(module()).build();
            }

            @Override // me.ele.component2.ComponentModule
            public RetailSortFilterViewOneLine_DaggerModule module() {
                IpChange ipChange2 = $ipChange;
                // weakReference.get() is read at each call; if the Application has been collected,
                // null is passed on to the module constructor unchanged.
                return AndroidInstantRuntime.support(ipChange2, "4765") ? (RetailSortFilterViewOneLine_DaggerModule) ipChange2.ipc$dispatch("4765", new Object[]{this}) : new RetailSortFilterViewOneLine_DaggerModule((Application) weakReference.get());
            }
        };
    }
}
