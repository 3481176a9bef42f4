/*
 * Builds the Dagger component module for ReloginDialog from an Application held through a
 * WeakReference, and is annotated with RegistryModule under classKey ReloginDialog in the
 * "ok_component_builders" module. build returns an anonymous ComponentModule. Its module() makes a
 * ReloginDialog_DaggerModule from the referenced Application, and its component() feeds that
 * module into DaggerReloginDialog_DaggerComponent's builder. Each method first reads the static
 * $ipChange; when it is set, the method returns the result of ipc$dispatch instead of running its
 * own body.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ReloginDialog.class, module = "ok_component_builders")
public class ReloginDialog_OKComponentBuilder implements ComponentBuilder<Application, ReloginDialog_DaggerComponent, ReloginDialog_DaggerModule> {
    /**
     * Static hook read at the top of each method; while it is null, every method here runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once per class load, passing two fixed ids to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1118541332);
        ReportUtil.addClassCallTime(1076985403);
    }

    public ReloginDialog_OKComponentBuilder() {
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // The local body runs only when no IpChange is installed; the inner methods test the
        // opposite condition first but split the same way.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ComponentModule<ReloginDialog_DaggerComponent, ReloginDialog_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public ReloginDialog_DaggerComponent component() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (ReloginDialog_DaggerComponent) ipChange.ipc$dispatch("e1ab300", new Object[]{this});
                    }
                    // Nothing is cached, so each call goes through builder() again and calls
                    // module() again, which makes a new module from the weak reference.
                    return DaggerReloginDialog_DaggerComponent.builder().reloginDialog_DaggerModule(module()).build();
                }

                @Override
                public ReloginDialog_DaggerModule module() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (ReloginDialog_DaggerModule) ipChange.ipc$dispatch("85fdea1c", new Object[]{this});
                    }
                    // Once the Application has been collected, get() returns null and that null
                    // reaches the module constructor without any check.
                    return new ReloginDialog_DaggerModule((Application) weakReference.get());
                }
            };
        }
        // With $ipChange set, no anonymous module is created; the dispatched call receives this
        // builder and the weak reference.
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, weakReference});
    }
}
