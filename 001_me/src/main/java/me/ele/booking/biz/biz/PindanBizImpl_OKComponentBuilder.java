/*
 * Registers, under the class key PindanBizImpl, a builder that turns a weakly held Application
 * into a ComponentModule. That ComponentModule makes a new PindanBizImpl_DaggerModule from the
 * Application each time module() is called, and component() builds a Dagger component around a
 * fresh module() result. Every method first defers to $ipChange when it is set.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PindanBizImpl.class, module = "ok_component_builders")
public class PindanBizImpl_OKComponentBuilder implements ComponentBuilder<Application, PindanBizImpl_DaggerComponent, PindanBizImpl_DaggerModule> {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1456958920);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
                    new Object[]{this, component});
        }
        return new ComponentModule<PindanBizImpl_DaggerComponent, PindanBizImpl_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public PindanBizImpl_DaggerComponent component() {
                IpChange innerChange = $ipChange;
                if (innerChange != null) {
                    return (PindanBizImpl_DaggerComponent) innerChange.ipc$dispatch("component.()Lme/ele/booking/biz/biz/PindanBizImpl_DaggerComponent;",
                            new Object[]{this});
                }
                // Each call builds a new component with a new module, so repeated calls share no
                // module instance.
                return DaggerPindanBizImpl_DaggerComponent.builder().pindanBizImpl_DaggerModule(module()).build();
            }

            @Override
            public PindanBizImpl_DaggerModule module() {
                IpChange innerChange = $ipChange;
                if (innerChange != null) {
                    return (PindanBizImpl_DaggerModule) innerChange.ipc$dispatch("module.()Lme/ele/booking/biz/biz/PindanBizImpl_DaggerModule;",
                            new Object[]{this});
                }
                // Passes whatever the weak reference holds at this moment; once the Application
                // has been collected, WeakReference.get returns null and that null reaches the
                // module constructor.
                return new PindanBizImpl_DaggerModule(component.get());
            }
        };
    }

}
