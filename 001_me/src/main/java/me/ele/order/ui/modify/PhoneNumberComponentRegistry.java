/*
 * Registers a ComponentBuilder under PhoneNumberView.class in the ok_component_builders registry
 * module. The builder produces, from a weakly held Application, a ComponentModule that creates
 * things on demand. module() returns a fresh PhoneNumberViewModule on every call. component()
 * builds a PhoneNumberViewComponent through DaggerPhoneNumberViewComponent's builder with another
 * fresh module. Nothing is cached between calls.
 */
package me.ele.order.ui.modify;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PhoneNumberView.class, module = "ok_component_builders")
public class PhoneNumberComponentRegistry implements ComponentBuilder<Application,
        PhoneNumberViewComponent,
        PhoneNumberViewModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1815782976);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> ref) {
        if (AndroidInstantRuntime.support($ipChange, "41544")) {
            return (ComponentModule) $ipChange.ipc$dispatch("41544", new Object[]{this, ref});
        } else {
            return new ComponentModule<PhoneNumberViewComponent, PhoneNumberViewModule>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1210716595);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                @Override
                public PhoneNumberViewComponent component() {
                    return buildComponent();
                }

                @Override
                public PhoneNumberViewModule module() {
                    return buildModule();
                }

                // Because this calls buildModule again, the component never holds the instance
                // that module() returned.
                public PhoneNumberViewComponent buildComponent() {
                    if (AndroidInstantRuntime.support($ipChange, "41612")) {
                        return (PhoneNumberViewComponent) $ipChange
                                .ipc$dispatch("41612", new Object[]{this});
                    } else {
                        // The chain passes a new module through setModule, and its final builder()
                        // call yields the component returned here.
                        return DaggerPhoneNumberViewComponent.builder().setModule(buildModule())
                                .builder();
                    }
                }

                public PhoneNumberViewModule buildModule() {
                    if (AndroidInstantRuntime.support($ipChange, "41619")) {
                        return (PhoneNumberViewModule) $ipChange
                                .ipc$dispatch("41619", new Object[]{this});
                    } else {
                        // WeakReference.get returns null once the Application is no longer
                        // strongly reachable, and that null is then passed to the module
                        // constructor.
                        return new PhoneNumberViewModule(ref.get());
                    }
                }
            };
        }
    }
}
