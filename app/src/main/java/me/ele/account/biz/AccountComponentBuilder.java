/*
 * Registers, under the OAuthBizService key in the "ok_component_builders" module, a builder that
 * turns a weak reference to the Application into a ComponentModule pairing an OAuthBizModule with
 * a component built from it. Each method first checks the static $ipChange hook. When
 * AndroidInstantRuntime.support accepts the method's key, the call goes to ipc$dispatch and that
 * result is returned instead of running the body.
 */
package me.ele.account.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OAuthBizService.class, module = "ok_component_builders")
public class AccountComponentBuilder implements ComponentBuilder<Application, OAuthBizComponent, OAuthBizModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1489374583);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25396")) {
            return (ComponentModule) change.ipc$dispatch("25396", new Object[]{this, applicationRef});
        }
        // The anonymous module captures applicationRef, not the Application itself, so nothing
        // here keeps the Application alive.
        return new ComponentModule<OAuthBizComponent, OAuthBizModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1064865860);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public OAuthBizComponent component() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25358")) {
                    return (OAuthBizComponent) change.ipc$dispatch("25358", new Object[]{this});
                }
                // Calls module(), so every component() call also creates a new OAuthBizModule.
                return DaggerOAuthBizComponent.builder().setOAuthModule(module()).build();
            }

            @Override
            public OAuthBizModule module() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25386")) {
                    return (OAuthBizModule) change.ipc$dispatch("25386", new Object[]{this});
                }
                // get() yields null once the Application has been collected, and that null reaches
                // the OAuthBizModule constructor unchanged.
                return new OAuthBizModule(applicationRef.get());
            }
        };
    }
}
