/*
 * Fills the injectable fields of an UpdateNicknameActivity. injectMembers casts its argument and
 * hands it to injectFields. injectFields first runs the BaseActionBarActivity injector, then sets
 * userService, accountBiz and defaultNickname from three providers, calling get() once on each.
 * The collaborators arrive through the constructor or the static create method and are kept in
 * final fields, so one injector can serve any number of activities.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;

public final class UpdateNicknameActivity_MembersInjector implements MembersInjector {
    /**
     * Dispatch hook used by injectFields and create. When AndroidInstantRuntime.support reports a
     * handler for a method's id, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private final Provider<AccountFacade> accountServiceProvider;
    private final MembersInjector<BaseActionBarActivity> baseMembersInjector;
    private final Provider<AccountBizApi> accountProvider;
    private final Provider<String> nicknameProvider;

    static {
        ReportUtil.addClassCallTime(-796199228);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object obj) {
        // The raw interface passes an Object, so the cast happens here. Anything other than an
        // UpdateNicknameActivity throws ClassCastException before any field is touched.
        this.injectFields((UpdateNicknameActivity)obj);
    }

    public UpdateNicknameActivity_MembersInjector(MembersInjector<BaseActionBarActivity> baseMembersInjector, Provider<AccountFacade> accountServiceProvider, Provider<AccountBizApi> accountProvider, Provider<String> nicknameProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and throws a NullPointerException at its first get() call.
        assert (baseMembersInjector != null);
        this.baseMembersInjector = baseMembersInjector;
        assert (accountServiceProvider != null);
        this.accountServiceProvider = accountServiceProvider;
        assert (accountProvider != null);
        this.accountProvider = accountProvider;
        assert (nicknameProvider != null);
        this.nicknameProvider = nicknameProvider;
    }

    public void injectFields(UpdateNicknameActivity updateNicknameActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26536")) {
            ipChange.ipc$dispatch("26536", new Object[]{this, updateNicknameActivity});
            return;
        }
        if (updateNicknameActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected first, so the base-class fields are set before the
        // subclass fields below.
        this.baseMembersInjector.injectMembers(updateNicknameActivity);
        updateNicknameActivity.userService = this.accountServiceProvider.get();
        updateNicknameActivity.accountBiz = this.accountProvider.get();
        updateNicknameActivity.defaultNickname = this.nicknameProvider.get();
    }

    public static MembersInjector<UpdateNicknameActivity> create(MembersInjector<BaseActionBarActivity> baseMembersInjector, Provider<AccountFacade> accountServiceProvider, Provider<AccountBizApi> accountProvider, Provider<String> nicknameProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26532")) {
            return (MembersInjector)ipChange.ipc$dispatch("26532", new Object[]{baseMembersInjector, accountServiceProvider, accountProvider, nicknameProvider});
        }
        return new UpdateNicknameActivity_MembersInjector(baseMembersInjector, accountServiceProvider, accountProvider, nicknameProvider);
    }
}
