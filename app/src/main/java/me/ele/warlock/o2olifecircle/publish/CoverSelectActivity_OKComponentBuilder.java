/*
 * Registered per activity class, it hands out a ComponentModule that builds this activity's Dagger
 * wiring on demand. build only keeps the WeakReference. module() reads that reference each time
 * and wraps the activity in a new CoverSelectActivity_DaggerModule, and component() passes a fresh
 * module() into the generated component builder. Nothing is cached, so each component() call
 * yields a new module and a new component.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CoverSelectActivity.class, module = "ok_component_builders")
public class CoverSelectActivity_OKComponentBuilder implements ComponentBuilder<Activity, CoverSelectActivity_DaggerComponent, CoverSelectActivity_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1306146930);
        ReportUtil.addClassCallTime(1076985403);
    }

    /**
     * The activity is held only through a WeakReference, so the returned ComponentModule does not
     * by itself keep the activity alive.
     */
    @Override
    public ComponentModule build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
        }
        return new ComponentModule<CoverSelectActivity_DaggerComponent, CoverSelectActivity_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public CoverSelectActivity_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (CoverSelectActivity_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerModule;", new Object[]{this});
                }
                // If the activity has already been collected, weakReference.get() returns null,
                // and that null is passed to the module constructor.
                return new CoverSelectActivity_DaggerModule((Activity) weakReference.get());
            }

            @Override
            public CoverSelectActivity_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (CoverSelectActivity_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerComponent;", new Object[]{this});
                }
                // This calls module() again rather than reusing an earlier module.
                return DaggerCoverSelectActivity_DaggerComponent.builder().coverSelectActivity_DaggerModule(module()).build();
            }
        };
    }
}
