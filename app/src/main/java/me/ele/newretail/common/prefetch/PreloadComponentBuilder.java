/*
 * Turns an Application reference into a ComponentModule. Its module() yields a new PreloadModule
 * and its component() yields a PreloadInjector built by DaggerPreloadInjector. The anonymous
 * module keeps only the WeakReference and resolves it again each time a module is built.
 */
package me.ele.newretail.common.prefetch;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PreloadPage.class, module = "ok_component_builders")
public class PreloadComponentBuilder implements ComponentBuilder<Application, PreloadInjector, PreloadModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-904327407);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        // Nothing is built here. The returned object defers all construction until component() or
        // module() is called.
        return AndroidInstantRuntime.support($ipChange, "19850") ? (ComponentModule) $ipChange.ipc$dispatch("19850", new Object[]{this, weakReference}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1475243170);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return buildModule();
            }

            public PreloadInjector buildComponent() {
                // Calls buildModule itself, so the injector's module is a different instance from
                // any PreloadModule returned by module().
                return AndroidInstantRuntime.support($ipChange, "19829") ? (PreloadInjector) $ipChange.ipc$dispatch("19829", new Object[]{this}) : DaggerPreloadInjector.builder().setModule(buildModule()).build();
            }

            public PreloadModule buildModule() {
                // If the Application has been collected, get() returns null and that null is
                // passed straight to the PreloadModule constructor.
                return AndroidInstantRuntime.support($ipChange, "19837") ? (PreloadModule) $ipChange.ipc$dispatch("19837", new Object[]{this}) : new PreloadModule((Application) weakReference.get());
            }
        };
    }
}
