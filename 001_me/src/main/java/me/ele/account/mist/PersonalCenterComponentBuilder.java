/*
 * Registered under the PersonalCenterFragment class key in "ok_component_builders", this builder
 * turns a weakly held fragment into a ComponentModule. The returned object creates a new
 * PersonalCenterModule on every module() or component() call, and component() builds a
 * DaggerPersonalCenterComponent around its own new module.
 */
package me.ele.account.mist;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PersonalCenterFragment.class, module = "ok_component_builders")
public class PersonalCenterComponentBuilder implements ComponentBuilder<Fragment, PersonalCenterComponent, PersonalCenterModule> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1678689548);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule<PersonalCenterComponent, PersonalCenterModule> build(final WeakReference<Fragment> weakReference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25522")) {
            return (ComponentModule) change.ipc$dispatch("25522", new Object[]{this, weakReference});
        }
        return new ComponentModule<PersonalCenterComponent, PersonalCenterModule>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1687046503);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public PersonalCenterComponent component() {
                // Each call builds a new component, so repeated calls never return the same
                // instance.
                return createComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public PersonalCenterModule module() {
                // The module returned here is a separate object from the one inside any component
                // built by component().
                return createModule();
            }

            public PersonalCenterComponent createComponent() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "25507")) {
                    return (PersonalCenterComponent) change1.ipc$dispatch("25507", new Object[]{this});
                }
                // Calls createModule again instead of reusing an earlier module, so each component
                // is tied to the fragment as it stands at this call.
                return DaggerPersonalCenterComponent.builder().setModule(createModule()).build();
            }

            public PersonalCenterModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "25512")) {
                    return (PersonalCenterModule) change1.ipc$dispatch("25512", new Object[]{this});
                }
                // The weak reference is read only when a module is created. If the fragment has
                // already been collected, null is passed to PersonalCenterModule and then to
                // OKProvider.ofFragment.
                return new PersonalCenterModule((Fragment) weakReference.get());
            }
        };
    }
}
