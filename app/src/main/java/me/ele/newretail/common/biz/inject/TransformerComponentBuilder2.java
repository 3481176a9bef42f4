/*
 * Registers a builder, keyed by TransformerPageLoader, that turns a weakly held Application into a
 * ComponentModule pairing a TransformerModule with a component. Each module() or component() call
 * builds new objects. component() goes through createComponent, which makes a separate module via
 * createModule and passes it to ShopGoodsNetComponent's builder. As a result, the module inside
 * the component is not the instance returned by module().
 */
package me.ele.newretail.common.biz.inject;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = TransformerPageLoader.class)
public class TransformerComponentBuilder2 implements ComponentBuilder<Application, TransformerComponent2, TransformerModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(780818996);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // The branch is inverted compared with the other methods. The local anonymous
        // ComponentModule is returned when support rejects this id, and dispatch happens only
        // otherwise.
        if (!AndroidInstantRuntime.support(ipChange, "19672")) {
            return new ComponentModule() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1252220479);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                public TransformerComponent2 createComponent() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19692")) {
                        return (TransformerComponent2) ipChange.ipc$dispatch("19692", new Object[]{this});
                    } else {
                        return ShopGoodsNetComponent.builder().setModule(createModule()).build();
                    }
                }

                public TransformerModule createModule() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19700")) {
                        return (TransformerModule) ipChange.ipc$dispatch("19700", new Object[]{this});
                    } else {
                        // The Application is read from the weak reference on every call, not when
                        // build runs. If it has been cleared, null is passed to the
                        // TransformerModule constructor.
                        return new TransformerModule((Application) weakReference.get());
                    }
                }

                @Override // me.ele.component2.ComponentModule
                public Object module() {
                    return createModule();
                }

                @Override // me.ele.component2.ComponentModule
                public Object component() {
                    return createComponent();
                }
            };
        }
        return (ComponentModule) ipChange.ipc$dispatch("19672", new Object[]{this, weakReference});
    }
}
