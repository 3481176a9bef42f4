/*
 * Fills a QqLoginManager's injected application and accountService fields from two providers.
 * create builds the injector, and injectMembers delegates to injectFields. injectFields takes one
 * value from each provider per call, so every injection queries the providers again. Each method
 * first checks AndroidInstantRuntime for a replacement registered under its key and forwards
 * through ipc$dispatch if one exists.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class QqLoginMembersInjector implements MembersInjector<QqLoginManager> {

	private static transient IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    private final Provider<AccountBizApi> accountServiceProvider;

    static {
        ReportUtil.addClassCallTime(-1542024766);
        ReportUtil.addClassCallTime(9544392);
    }

    public QqLoginMembersInjector(Provider<Application> applicationProvider, Provider<AccountBizApi> accountServiceProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider is kept
        // and fails with a NullPointerException at the first injection.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public void injectMembers(QqLoginManager instance) {
        injectFields(instance);
    }

    public void injectFields(QqLoginManager instance) {
		IpChange ipChange = $ipChange;
		if (!AndroidInstantRuntime.support(ipChange, "24857")) {
			// A null target is rejected with an explicit message before any field is touched.
			if (instance == null) {
				throw new NullPointerException("Cannot inject members into a null reference");
			} else {
				// The fields are protected, which lets this class in the same package assign them
				// directly; application is set before accountService.
				instance.application = applicationProvider.get();
				instance.accountService = accountServiceProvider.get();
			}
		} else {
			ipChange.ipc$dispatch("24857", new Object[]{this, instance});
		}
    }

    public static MembersInjector<QqLoginManager> create(Provider<Application> applicationProvider, Provider<AccountBizApi> accountServiceProvider) {
		IpChange ipChange = $ipChange;
		if (!AndroidInstantRuntime.support(ipChange, "24850")) {
			return new QqLoginMembersInjector(applicationProvider, accountServiceProvider);
		} else {
			return (MembersInjector<QqLoginManager>) ipChange.ipc$dispatch("24850", new Object[]{applicationProvider, accountServiceProvider});
		}
	}
}
