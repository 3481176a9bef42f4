/*
 * Builds the Dagger component for AnonymousLimitDialog from a weakly held Application. build
 * returns a ComponentModule whose module method makes a new AnonymousLimitDialog_DaggerModule from
 * the Application in the weak reference. Its component method passes such a module to the
 * component's builder. Nothing is cached: each call to either method creates a new module or
 * component.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * The annotation files this builder under the AnonymousLimitDialog class key in the
 * ok_component_builders group.
 */
@RegistryModule(classKey = AnonymousLimitDialog.class, module = "ok_component_builders")
public class AnonymousLimitDialog_OKComponentBuilder implements ComponentBuilder<Application, AnonymousLimitDialog_DaggerComponent, AnonymousLimitDialog_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1947134670);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule<AnonymousLimitDialog_DaggerComponent, AnonymousLimitDialog_DaggerModule> build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ComponentModule<AnonymousLimitDialog_DaggerComponent, AnonymousLimitDialog_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override // me.ele.component2.ComponentModule
                public AnonymousLimitDialog_DaggerComponent component() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // This calls module() here, so each component gets its own new module and
                        // its own OKProvider lookup.
                        return DaggerAnonymousLimitDialog_DaggerComponent.builder().anonymousLimitDialog_DaggerModule(module()).build();
                    }
                    return (AnonymousLimitDialog_DaggerComponent) ipChange.ipc$dispatch("eb547c7a", new Object[]{this});
                }

                @Override // me.ele.component2.ComponentModule
                public AnonymousLimitDialog_DaggerModule module() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The weak reference is read only when this runs; if the Application has
                        // been collected by then, null goes to the module constructor.
                        return new AnonymousLimitDialog_DaggerModule((Application) weakReference.get());
                    }
                    return (AnonymousLimitDialog_DaggerModule) ipChange.ipc$dispatch("cd6990a4", new Object[]{this});
                }
            };
        }
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, weakReference});
    }
}
