/*
 * Registers a builder that turns a weakly held Application into the camera component and its
 * ServiceModule. build wraps the reference in an anonymous ComponentModule, and nothing is created
 * until component or module is called. Each of those calls builds new objects.
 */
package me.ele.order.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ImageUploaderImpl.class, module = "ok_component_builders")
public class CameraBizRegistryModule implements ComponentBuilder<Application, ImageUploaderComponent, ServiceModule> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(876942832);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        return (ComponentModule)(AndroidInstantRuntime.support(ipChange, "38221") ? ipChange.ipc$dispatch("38221", new Object[]{this, applicationRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(928472701);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public ImageUploaderComponent component() {
                return buildComponent();
            }

            @Override
            public ServiceModule module() {
                return buildModule();
            }

            // Each call builds a fresh DaggerCameraBizComponent around its own new ServiceModule,
            // so two calls give components that share no module. The instance returned by module
            // is a separate one as well.
            public ImageUploaderComponent buildComponent() {
                IpChange ipChange2 = $ipChange;
                return (ImageUploaderComponent)(AndroidInstantRuntime.support(ipChange2, "39083") ? ipChange2.ipc$dispatch("39083", new Object[]{this}) : DaggerCameraBizComponent.builder().setModule(buildModule()).build());
            }

            // The weak reference is read at call time rather than when build runs, so once the
            // Application has been collected the ServiceModule is constructed with null.
            public ServiceModule buildModule() {
                IpChange ipChange2 = $ipChange;
                return (ServiceModule)(AndroidInstantRuntime.support(ipChange2, "39085") ? ipChange2.ipc$dispatch("39085", new Object[]{this}) : new ServiceModule((Application)applicationRef.get()));
            }
        });
    }
}
