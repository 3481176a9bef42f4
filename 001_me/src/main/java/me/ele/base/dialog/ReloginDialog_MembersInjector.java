/*
 * Sets the application field of a ReloginDialog from a Provider. The component creates one
 * injector around the module's factory and runs injectMembers for each dialog it is given.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloginDialog_MembersInjector implements MembersInjector<ReloginDialog> {
    public static transient volatile IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    static {
        ReportUtil.addClassCallTime(-214922117);
        ReportUtil.addClassCallTime(9544392);
    }

    public ReloginDialog_MembersInjector(Provider<Application> provider) {
        this.applicationProvider = provider;
    }

    /**
     * Reads the provider once per dialog and assigns the result, replacing any earlier value. A
     * null dialog raises NullPointerException instead of being ignored.
     */
    @Override // dagger.MembersInjector
    public void injectMembers(ReloginDialog reloginDialog) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (reloginDialog != null) {
                reloginDialog.application = this.applicationProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            ipChange.ipc$dispatch("ba8ceb71", new Object[]{this, reloginDialog});
        }
    }

    /**
     * Each call returns a new injector around the given provider; the provider is not checked.
     */
    public static MembersInjector<ReloginDialog> create(Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ReloginDialog_MembersInjector(provider);
        }
        return (MembersInjector) ipChange.ipc$dispatch("a3421fb5", new Object[]{provider});
    }
}
