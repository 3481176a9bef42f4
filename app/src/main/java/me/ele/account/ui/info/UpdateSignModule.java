/*
 * Dagger module for UpdateSignActivity that provides the activity itself, account objects and a
 * String read from the activity's "sign_default" extra. provideActivity takes the activity from
 * the OKProvider's activity scope, and Dagger passes it to provideSign. provideSign wraps extra
 * resolution in an anonymous Factory and hands it to the application scope's createAndInject.
 * AccountBizApi comes from createInstance and AccountFacade from getSingleton on that same scope.
 * Every provider first returns the $ipChange dispatch result when AndroidInstantRuntime supports
 * its key.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.account.AccountFacade;

@dagger.Module
public class UpdateSignModule {
    private static transient IpChange $ipChange;
    protected final OKProvider activityHelper;

    static {
        ReportUtil.addClassCallTime(-1554103248);
    }

    public UpdateSignModule(Activity activity) {
        this.activityHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key="sign_default")
    public String provideSign(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26355")) {
            return (String)ipChange.ipc$dispatch("26355", new Object[]{this, activity});
        }
        // Resolves the extra described by this provider method's signature from the activity.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The extra is read only when get() is called on this Factory; methodInfo and the activity
        // parameter are captured as effectively final values for that later call.
        return this.activityHelper.toApplicationScope().createAndInject(new Factory<String>(){
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1155398845);
                ReportUtil.addClassCallTime(-1220739);
            }

            public String provideSign() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26368")) {
                    return (String)ipChange.ipc$dispatch("26368", new Object[]{this});
                }
                // The resolved value is cast to String, so an extra of another type throws
                // ClassCastException here.
                return (String)ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            @Override
            public String get() {
                return provideSign();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26339")) {
            return (Activity)ipChange.ipc$dispatch("26339", new Object[]{this});
        }
        // The cast requires the activity scope's object to be an Activity.
        return (Activity)this.activityHelper.toActivityScope().getScope();
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26330")) {
            return (AccountBizApi)ipChange.ipc$dispatch("26330", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26346")) {
            return (AccountFacade)ipChange.ipc$dispatch("26346", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
