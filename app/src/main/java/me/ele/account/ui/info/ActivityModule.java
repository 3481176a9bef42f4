/*
 * Dagger module that hands out the activity, an AccountBizApi and a boolean read from the
 * activity's "enable_skip" extra. Each provider first asks AndroidInstantRuntime whether its key
 * is supported and otherwise answers through the OKProvider built from the activity passed to the
 * constructor. Because of that, the module must be constructed before any provider runs. The three
 * factory classes in this package call these methods on a held module instance.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

/**
 * Supplies the activity, an AccountBizApi and the enable_skip flag. Everything is resolved through
 * an OKProvider that is fixed when the module is constructed.
 */
@Module
public class ActivityModule {
    private static transient IpChange $ipChange = null;
    /**
     * provideActivity goes through the activity scope of this provider, while the other two
     * providers go through its application scope.
     */
    protected final OKProvider host;

    static {
        ReportUtil.addClassCallTime(1781029876);
    }

    public ActivityModule(Activity activity) {
        this.host = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "enable_skip")
    public boolean provideEnableSkip(final Activity activity) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for key "26120", the call and its arguments go to
        // ipc$dispatch, and that result is returned instead of running the body below. Every
        // method here opens with the same check under its own key.
        if (AndroidInstantRuntime.support(ipChange, "26120")) {
            return ((Boolean) ipChange.ipc$dispatch("26120", new Object[]{this, activity})).booleanValue();
        }
        // Describes this method by its Activity parameter type; the factory below passes it to
        // ExtraInjector together with the activity.
        final MethodInfo ofCaller = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // An anonymous Factory wrapping the extra lookup is handed to createAndInject in
        // application scope, and the Boolean that comes back is unboxed.
        Boolean bool = this.host.toApplicationScope().createAndInject(new Factory<Boolean>() {
            private static transient IpChange $ipChange = null;

            static {
                ReportUtil.addClassCallTime(-2122239103);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Boolean get() {
                return resolve();
            }

            // Reads the "enable_skip" extra of the activity; a missing value counts as false.
            public Boolean resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26456")) {
                    return (Boolean) ipChange.ipc$dispatch("26456", new Object[]{this});
                }
                Boolean bool = (Boolean) ExtraInjector.resolveActivityExtra(ofCaller, activity);
                return Boolean.valueOf(bool != null && bool.booleanValue());
            }
        });
        return bool.booleanValue();
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26116")) {
            return (Activity) ipChange.ipc$dispatch("26116", new Object[]{this});
        }
        // Casts the activity scope's scope object, which comes from the OKProvider built with the
        // constructor's activity.
        return (Activity) this.host.toActivityScope().getScope();
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26107")) {
            return (AccountBizApi) ipChange.ipc$dispatch("26107", new Object[]{this});
        }
        // The application scope creates the AccountBizApi instance; this module does not construct
        // it itself.
        return this.host.toApplicationScope().createInstance(AccountBizApi.class);
    }
}
