/*
 * Carries a RegistryModule annotation keyed by OtherBizImpl.class under the module name
 * ok_component_builders, and turns a WeakReference to the Application into a ComponentModule.
 * module() builds a new OtherBizImpl_DaggerModule from whatever the reference holds at that
 * moment. component() builds a full DaggerOtherBizImpl_DaggerComponent around a fresh module()
 * result. With $ipChange set, each method goes through ipc$dispatch instead.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OtherBizImpl.class, module = "ok_component_builders")
public class OtherBizImpl_OKComponentBuilder implements ComponentBuilder<Application, OtherBizImpl_DaggerComponent, OtherBizImpl_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2009826112);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ComponentModule<OtherBizImpl_DaggerComponent, OtherBizImpl_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override // me.ele.component2.ComponentModule
                public OtherBizImpl_DaggerModule module() {
                    IpChange ipChange = $ipChange;
                    // If the Application has already been collected, get() returns null and that
                    // null is passed to the module constructor.
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_DaggerModule((Application) weakReference.get()) : (OtherBizImpl_DaggerModule) ipChange.ipc$dispatch("b4c31bd6", new Object[]{this});
                }

                @Override // me.ele.component2.ComponentModule
                public OtherBizImpl_DaggerComponent component() {
                    IpChange ipChange = $ipChange;
                    // Calls module() again rather than reusing an earlier result, so each
                    // component() call gets its own module and provider graph.
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? DaggerOtherBizImpl_DaggerComponent.builder().otherBizImpl_DaggerModule(module()).build() : (OtherBizImpl_DaggerComponent) ipChange.ipc$dispatch("6285fc88", new Object[]{this});
                }
            };
        }
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, weakReference});
    }
}
