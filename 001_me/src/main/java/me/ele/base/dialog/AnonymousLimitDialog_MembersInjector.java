/*
 * Fills the application field of an AnonymousLimitDialog from a Provider. The component builds one
 * injector around the module's factory and calls injectMembers for each dialog it injects.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnonymousLimitDialog_MembersInjector implements MembersInjector<AnonymousLimitDialog> {
    public static transient volatile IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    static {
        ReportUtil.addClassCallTime(-1815669003);
        ReportUtil.addClassCallTime(9544392);
    }

    public AnonymousLimitDialog_MembersInjector(Provider<Application> provider) {
        this.applicationProvider = provider;
    }

    /**
     * Calls get once per dialog and writes whatever it returns, overwriting any earlier value. A
     * null dialog is not skipped; it raises NullPointerException.
     */
    @Override // dagger.MembersInjector
    public void injectMembers(AnonymousLimitDialog anonymousLimitDialog) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (anonymousLimitDialog != null) {
                anonymousLimitDialog.application = this.applicationProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            ipChange.ipc$dispatch("14c478b", new Object[]{this, anonymousLimitDialog});
        }
    }

    /**
     * Returns a new injector around the given provider on each call, without checking the
     * provider.
     */
    public static MembersInjector<AnonymousLimitDialog> create(Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AnonymousLimitDialog_MembersInjector(provider);
        }
        return (MembersInjector) ipChange.ipc$dispatch("a3421fb5", new Object[]{provider});
    }
}
