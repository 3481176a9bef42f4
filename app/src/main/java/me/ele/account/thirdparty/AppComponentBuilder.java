/*
 * Registers a builder under the ThirdPartyLoginService key in the ok_component_builders registry
 * module; the builder turns a weak Application reference into a ComponentModule. The anonymous
 * ComponentModule's module() wraps the current Application in a new ThirdPartyModule. Its
 * component() builds a ThirdPartyComponent through ThirdPartServerComponent's builder, around
 * another fresh module.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ThirdPartyLoginService.class, module = "ok_component_builders")
public class AppComponentBuilder implements ComponentBuilder<Application, ThirdPartyComponent, ThirdPartyModule> {
    private static transient IpChange $ipChange = null;

    static {
        ReportUtil.addClassCallTime(1200665154);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24976")) {
            return new ComponentModule() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1506988465);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                @Override
                public Object component() {
                    // Each call builds a new component with its own module, and nothing is cached.
                    // component() and module() therefore return unrelated module instances.
                    return createComponent();
                }

                @Override
                public Object module() {
                    return createModule();
                }

                public ThirdPartyComponent createComponent() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "24958")) {
                        return ThirdPartServerComponent.builder().setModule(createModule()).build();
                    }
                    return (ThirdPartyComponent) ipChange.ipc$dispatch("24958", new Object[]{this});
                }

                public ThirdPartyModule createModule() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "24964")) {
                        // If the Application has already been collected, get() returns null and
                        // the module is constructed with null.
                        return new ThirdPartyModule((Application) applicationRef.get());
                    }
                    return (ThirdPartyModule) ipChange.ipc$dispatch("24964", new Object[]{this});
                }
            };
        }
        return (ComponentModule) ipChange.ipc$dispatch("24976", new Object[]{this, applicationRef});
    }
}
