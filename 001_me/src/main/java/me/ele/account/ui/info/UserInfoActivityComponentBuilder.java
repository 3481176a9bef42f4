/*
 * Registered under "ok_component_builders" with UserInfoActivity as its key, this builder turns a
 * weak reference to an Activity into a ComponentModule. The anonymous module's component() builds
 * a UserInfoActivityComponent through UserInfoActivityInjector.builder(), seeded with a
 * UserInfoModule, and module() returns a UserInfoModule made on the spot. build(),
 * createComponent() and createModule() each check AndroidInstantRuntime.support with $ipChange and
 * their key, and return the result of ipc$dispatch when it accepts.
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

@RegistryModule(module = "ok_component_builders", classKey = UserInfoActivity.class)
public class UserInfoActivityComponentBuilder implements ComponentBuilder<Activity, UserInfoActivityComponent, UserInfoModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(890611457);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // The anonymous module keeps only the WeakReference and not the Activity, so it does not
        // itself keep the Activity alive.
        return AndroidInstantRuntime.support(ipChange, "26304") ? (ComponentModule) ipChange.ipc$dispatch("26304", new Object[]{this, activityRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1179119438);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            public UserInfoActivityComponent createComponent() {
                IpChange ipChange = $ipChange;
                // createModule() runs again here, so the module inside the component is a separate
                // instance from any module that module() returns.
                return AndroidInstantRuntime.support(ipChange, "26213") ? (UserInfoActivityComponent) ipChange.ipc$dispatch("26213", new Object[]{this}) : UserInfoActivityInjector.builder().setModule(createModule()).build();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public UserInfoModule createModule() {
                IpChange ipChange = $ipChange;
                // If the reference has been cleared, UserInfoModule is constructed with null.
                return AndroidInstantRuntime.support(ipChange, "26223") ? (UserInfoModule) ipChange.ipc$dispatch("26223", new Object[]{this}) : new UserInfoModule(activityRef.get());
            }
        };
    }
}
