/*
 * Registers, under the AlipayBindManager class key, a builder that turns a weak Application
 * reference into a ComponentModule. The returned object creates a new AccountModule2 from the
 * referenced Application each time module or component is called. component builds a new
 * ThirdPartyComponent2 around yet another fresh module, so a module() result and a component()
 * result do not share a module instance.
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

/**
 * The generic parameters tie together the input (Application), the component produced
 * (ThirdPartyAccountComponent) and the module type (AccountModule2) that the returned
 * ComponentModule creates.
 */
@RegistryModule(classKey = AlipayBindManager.class, module = "ok_component_builders")
public class ThirdPartyComponentBuilder2 implements ComponentBuilder<Application, ThirdPartyAccountComponent, AccountModule2> {

    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1050590961);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24877")) {
            return (ComponentModule)
                    ipChange.ipc$dispatch("24877", new Object[] {this, applicationRef});
        }

        // The anonymous ComponentModule captures applicationRef rather than the Application, so
        // nothing here keeps the Application alive; the referent is read only when a module is
        // created.
        return new ComponentModule() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-300597796);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public ThirdPartyAccountComponent createComponent() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "25019")) {
                    return (ThirdPartyAccountComponent)
                            ipChange1.ipc$dispatch("25019", new Object[] {this});
                }

                // Calls its own createModule, so this component's module is a different instance
                // from any returned by module().
                return ThirdPartyComponent2.builder()
                        .setModule(createModule())
                        .build();
            }

            public AccountModule2 createModule() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "25024")) {
                    return (AccountModule2)
                            ipChange1.ipc$dispatch("25024", new Object[] {this});
                }

                // If the referent has been cleared, get returns null and AccountModule2 is
                // constructed with null; nothing here checks for that.
                return new AccountModule2(applicationRef.get());
            }
        };
    }
}
