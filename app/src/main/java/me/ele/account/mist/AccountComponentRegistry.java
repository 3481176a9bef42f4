/*
 * Registers a builder under the "ok_component_builders" module, keyed to PersonalCenterPresenter,
 * that pairs a Dagger PersonalCenterPresenterComponent with a PersonalCenterPresenterModule made
 * from the Application. build only captures the weak Application reference, and the returned
 * ComponentModule reads it again each time a module is created. component() and module() each make
 * their own new module, so the module inside a component is never the instance that module() hands
 * out.
 */
package me.ele.account.mist;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PersonalCenterPresenter.class, module = "ok_component_builders")
public class AccountComponentRegistry implements ComponentBuilder<Application, PersonalCenterPresenterComponent, PersonalCenterPresenterModule> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-934961074);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> reference) {
        IpChange ipChange = $ipChange;
        // If a patch is installed for this method id, the call and its arguments go to the patch
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "25520")) {
            return (ComponentModule) ipChange.ipc$dispatch("25520", new Object[]{this, reference});
        }
        return new ComponentModule() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-849426085);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public PersonalCenterPresenterComponent component() {
                return createComponent();
            }

            @Override
            public PersonalCenterPresenterModule module() {
                return createModule();
            }

            public PersonalCenterPresenterComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25547")) {
                    return (PersonalCenterPresenterComponent) ipChange.ipc$dispatch("25547", new Object[]{this});
                }
                // The module comes from a fresh createModule call, so each component gets its own
                // module.
                return DaggerPersonalCenterPresenterComponent.builder().setModule(createModule()).build();
            }

            public PersonalCenterPresenterModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25555")) {
                    return (PersonalCenterPresenterModule) ipChange.ipc$dispatch("25555", new Object[]{this});
                }
                // The reference is read only now; if the Application has been collected, get()
                // returns null and the module is built with null.
                return new PersonalCenterPresenterModule((Application) reference.get());
            }
        };
    }
}
