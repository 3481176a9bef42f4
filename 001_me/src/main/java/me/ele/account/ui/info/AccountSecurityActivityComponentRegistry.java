/*
 * Registers, under the class key AccountSecurityActivity, a ComponentBuilder that turns a weakly
 * held Activity into a ComponentModule. The returned object builds a fresh UpdateNicknameModule2
 * from the current referent on every module() call. component() builds a fresh
 * AccountSecurityActivityComponent around yet another new module, so the two calls never share a
 * module instance.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
        module = "ok_component_builders",
        classKey = AccountSecurityActivity.class
)
public class AccountSecurityActivityComponentRegistry implements ComponentBuilder<Activity, AccountSecurityComponent, UpdateNicknameModule2> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1375866515);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<AccountSecurityComponent, UpdateNicknameModule2> build(final WeakReference<Activity> activityRef){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26267")) {
            return (ComponentModule)ipChange.ipc$dispatch("26267", new Object[]{this, activityRef});
        }
        // Nothing is built here. The work is deferred until component() or module() is called, and
        // it is repeated on every call.
        return new ComponentModule<AccountSecurityComponent, UpdateNicknameModule2>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(642207418);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public AccountSecurityComponent component() {
                return createComponent();
            }

            @Override
            public UpdateNicknameModule2 module() {
                return createModule();
            }

            public AccountSecurityComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26065")) {
                    return (AccountSecurityComponent)ipChange.ipc$dispatch("26065", new Object[]{this});
                }
                // setModule rejects a null module with NullPointerException. A freshly created
                // module is passed in, so build() finds one set.
                return AccountSecurityActivityComponent.builder().setModule(createModule()).build();
            }

            public UpdateNicknameModule2 createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26074")) {
                    return (UpdateNicknameModule2)ipChange.ipc$dispatch("26074", new Object[]{this});
                }
                // activityRef.get() is read at call time, so once the Activity has been cleared
                // from the reference the module is constructed with null.
                return new UpdateNicknameModule2(activityRef.get());
            }
        };

    }
}
