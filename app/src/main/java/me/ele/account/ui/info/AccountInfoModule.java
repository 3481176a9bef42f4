/*
 * Supplies Dagger dependencies for an activity: the activity given to the constructor becomes an
 * OKProvider scope, and each provider method asks that scope, or its application-level view, for
 * one object. Every method first checks the $ipChange hook. When the hook supports the method's
 * key, the method returns the hook's result and skips its own body. The Activity parameter of
 * provideUserExtraInfo is filled by provideActivity, because Dagger matches providers by type
 * within the component.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.address.ConfigStore;
import me.ele.service.booking.BookingApi;

@Module
public class AccountInfoModule {
    private static transient IpChange $ipChange;
    /**
     * Built once from the constructor's activity. Every provider reads from it, either as the
     * activity scope or converted to the application scope.
     */
    protected final OKProvider scope;

    static {
        ReportUtil.addClassCallTime(-1040643225);
    }

    public AccountInfoModule(Activity activity) {
        this.scope = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "user_extra_info")
    @Nullable
    public UserExtraInfo provideUserExtraInfo(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26391")) {
            return (UserExtraInfo) ipChange.ipc$dispatch("26391", new Object[]{this, activity});
        }
        // Captured here, outside the factory, so it describes this provider method with its single
        // Activity parameter rather than the anonymous create(). resolveActivityExtra receives it
        // together with the activity.
        final MethodInfo ofCaller = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The factory's get() delegates to create(), which reads the extra from the activity. The
        // result may be null, as the @Nullable annotation allows.
        return (UserExtraInfo) this.scope.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(669241908);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override // javax.inject.Provider
            public Object get() {
                return create();
            }

            public UserExtraInfo create() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "26113") ? (UserExtraInfo) ipChange.ipc$dispatch("26113", new Object[]{this}) : (UserExtraInfo) ExtraInjector.resolveActivityExtra(ofCaller, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        // Hands back the activity scope's object, cast to Activity. This provider is what
        // satisfies the Activity parameter of provideUserExtraInfo.
        return AndroidInstantRuntime.support(ipChange, "26409") ? (Activity) ipChange.ipc$dispatch("26409", new Object[]{this}) : (Activity) this.scope.toActivityScope().getScope();
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        IpChange ipChange = $ipChange;
        // AccountBizApi and BookingApi are obtained through createInstance. AccountFacade and
        // ConfigStore below come from getSingleton on the same application scope.
        return AndroidInstantRuntime.support(ipChange, "26401") ? (AccountBizApi) ipChange.ipc$dispatch("26401", new Object[]{this}) : this.scope.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26426") ? (AccountFacade) ipChange.ipc$dispatch("26426", new Object[]{this}) : this.scope.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public ConfigStore provideSessionService() {
        IpChange ipChange = $ipChange;
        // Dagger binds this provider by its ConfigStore return type, not by its method name.
        return AndroidInstantRuntime.support(ipChange, "26415") ? (ConfigStore) ipChange.ipc$dispatch("26415", new Object[]{this}) : this.scope.toApplicationScope().getSingleton(ConfigStore.class);
    }

    @Provides
    public BookingApi provideBookingService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26421") ? (BookingApi) ipChange.ipc$dispatch("26421", new Object[]{this}) : this.scope.toApplicationScope().createInstance(BookingApi.class);
    }
}
