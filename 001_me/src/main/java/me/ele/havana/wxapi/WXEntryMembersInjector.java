/*
 * Fills a WXEntryActivity's injected state: first whatever the BaseActivity injector sets, then
 * the loginService field from the ShareHandler provider. WXEntryComponentImpl creates it through
 * create with a no-op base injector.
 */
package me.ele.havana.wxapi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.share.ShareHandler;

public final class WXEntryMembersInjector implements MembersInjector<WXEntryActivity> {
    private static transient IpChange $ipChange;
    private final MembersInjector<BaseActivity> baseInjector;

    private final Provider<ShareHandler> serviceProvider;

    static {
        ReportUtil.addClassCallTime(33040968);
        ReportUtil.addClassCallTime(9544392);
    }

    public WXEntryMembersInjector(
        MembersInjector<BaseActivity> baseInjector, Provider<ShareHandler> serviceProvider) {
        // These asserts check only when Java assertions are enabled; otherwise null arguments are
        // stored and fail at injection time.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(WXEntryActivity instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55263")) {
            change.ipc$dispatch("55263", new Object[]{this, instance});
            return;
        }
        // Checked before anything touches the instance, so neither injector is handed null.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class members go first and the subclass field is set last; with the no-op base
        // injector, this call changes nothing.
        baseInjector.injectMembers(instance);
        // get() is called on each injection, so each activity receives whatever ShareHandler the
        // provider returns at that moment.
        instance.loginService = serviceProvider.get();
    }

    public static MembersInjector<WXEntryActivity> create(
        MembersInjector<BaseActivity> baseInjector, Provider<ShareHandler> serviceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55261")) {
            return (MembersInjector<WXEntryActivity>) change.ipc$dispatch("55261", new Object[]{baseInjector, serviceProvider});
        }
        return new WXEntryMembersInjector(baseInjector, serviceProvider);
    }
}
