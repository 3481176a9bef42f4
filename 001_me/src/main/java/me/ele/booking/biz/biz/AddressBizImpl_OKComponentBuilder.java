/*
 * Builds the Dagger component module for AddressBizImpl from an Application held through a
 * WeakReference, and is annotated with RegistryModule under classKey AddressBizImpl in the
 * "ok_component_builders" module. build returns an anonymous ComponentModule. Its module() wraps
 * the referenced Application in a new AddressBizImpl_DaggerModule, and its component() passes that
 * module to DaggerAddressBizImpl_DaggerComponent's builder. Each method returns ipc$dispatch's
 * result instead when the static $ipChange is set.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AddressBizImpl.class, module = "ok_component_builders")
public class AddressBizImpl_OKComponentBuilder implements ComponentBuilder<Application, AddressBizImpl_DaggerComponent, AddressBizImpl_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-816104924);
        ReportUtil.addClassCallTime(1076985403);
    }

    public AddressBizImpl_OKComponentBuilder() {
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ComponentModule<AddressBizImpl_DaggerComponent, AddressBizImpl_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public AddressBizImpl_DaggerComponent component() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (AddressBizImpl_DaggerComponent) ipChange.ipc$dispatch("e8002c6c", new Object[]{this});
                    }
                    // Nothing is cached, so each call builds through builder() again and calls
                    // module() again, which makes a separate AddressBizImpl_DaggerModule.
                    return DaggerAddressBizImpl_DaggerComponent.builder().addressBizImpl_DaggerModule(module()).build();
                }

                @Override
                public AddressBizImpl_DaggerModule module() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (AddressBizImpl_DaggerModule) ipChange.ipc$dispatch("9efdde32", new Object[]{this});
                    }
                    // After the Application has been collected, get() yields null, and the module
                    // constructor then passes that null on to OKProvider.getOrCreate.
                    return new AddressBizImpl_DaggerModule((Application) weakReference.get());
                }
            };
        }
        // With $ipChange set, the dispatched call receives this builder and the weak reference,
        // and no anonymous module is made.
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, weakReference});
    }
}
