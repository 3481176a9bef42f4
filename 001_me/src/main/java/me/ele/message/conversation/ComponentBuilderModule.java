/*
 * Registers a builder under the AccountPresenter key in the "ok_component_builders" group that
 * turns a weakly held Application into a ComponentModule pairing a BrandPresenterModule with a
 * BrandPresenterComponent. build returns an anonymous module that keeps only the WeakReference.
 * module() makes a BrandPresenterModule from the Application it dereferences, and component()
 * passes a fresh module() result into the BaseLaunchConfig builder. No result is cached, so each
 * call creates new objects.
 */
package me.ele.message.conversation;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AccountPresenter.class, module = "ok_component_builders")
public class ComponentBuilderModule implements ComponentBuilder<Application, BrandPresenterComponent, BrandPresenterModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1523177160);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<BrandPresenterComponent, BrandPresenterModule> build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // When $ipChange holds a handler that supports this key, the whole call goes to it and its
        // result is returned; otherwise the body below runs.
        if (AndroidInstantRuntime.support(ipChange, "46200")) {
            return (ComponentModule) ipChange.ipc$dispatch("46200", new Object[]{this, weakReference});
        }
        return new ComponentModule<BrandPresenterComponent, BrandPresenterModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-810596011);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public BrandPresenterComponent component() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46216")) {
                    return (BrandPresenterComponent) ipChange.ipc$dispatch("46216", new Object[]{this});
                }
                // Calls module() again instead of reusing an earlier result, so each component
                // gets its own BrandPresenterModule.
                return BaseLaunchConfig.builder().brandPresenterModule(module()).build();
            }

            @Override
            public BrandPresenterModule module() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46227")) {
                    return (BrandPresenterModule) ipChange.ipc$dispatch("46227", new Object[]{this});
                }
                // The Application is read here rather than at build time; if it has already been
                // collected, get() returns null and the constructor receives null.
                return new BrandPresenterModule((Application) weakReference.get());
            }
        };
    }
}
