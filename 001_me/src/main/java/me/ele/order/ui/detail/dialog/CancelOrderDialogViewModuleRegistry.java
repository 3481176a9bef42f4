/*
 * Registers, under the CancelOrderDialogView class key, a builder that turns a weakly held
 * Application into a ComponentModule. The returned ComponentModule creates a new
 * CancelOrderDialogViewModule from the Application on every module() call. component() builds a
 * fresh CancelOrderDialogViewComponent around another new module through the builder of
 * CancelOrderDialogViewInjector.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CancelOrderDialogView.class, module = "ok_component_builders")
public class CancelOrderDialogViewModuleRegistry implements ComponentBuilder<Application, CancelOrderDialogViewComponent, CancelOrderDialogViewModule> {
    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1111600653);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40643")) {
            return (ComponentModule) change.ipc$dispatch("40643", new Object[]{this, applicationRef});
        }

        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1198630336);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // No caching: two component() calls yield two components, each with its own
                // module.
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public CancelOrderDialogViewComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40580")) {
                    return (CancelOrderDialogViewComponent) change.ipc$dispatch("40580", new Object[]{this});
                }
                // setModule must come before build(), otherwise build() throws
                // IllegalStateException.
                return CancelOrderDialogViewInjector.builder()
                        .setModule(createModule())
                        .build();
            }

            public CancelOrderDialogViewModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40595")) {
                    return (CancelOrderDialogViewModule) change.ipc$dispatch("40595", new Object[]{this});
                }
                // Dereferenced at call time; if the Application has been cleared, get() yields
                // null and that null is passed to the module constructor.
                return new CancelOrderDialogViewModule(applicationRef.get());
            }
        };
    }
}
