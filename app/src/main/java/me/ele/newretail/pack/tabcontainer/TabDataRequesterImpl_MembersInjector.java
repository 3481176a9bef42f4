/*
 * Sets TabDataRequesterImpl.bizService from a RetailApi provider. DaggerTabContainerComponent
 * creates the injector in initialize and calls injectMembers, which casts its argument and
 * delegates to injectBizService. Each injection calls provider.get() once.
 */
package me.ele.newretail.pack.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class TabDataRequesterImpl_MembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-915415736);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * The null-provider check in the constructor runs only with assertions on.
     */
    private static final boolean $assertionsOff = (!TabDataRequesterImpl_MembersInjector.class.desiredAssertionStatus());
    private final Provider<RetailApi> bizServiceProvider;

    public TabDataRequesterImpl_MembersInjector(Provider<RetailApi> bizServiceProvider) {
        if ((!$assertionsOff)) {
            if ((bizServiceProvider == null)) {
                throw new AssertionError();
            }
        }

        this.bizServiceProvider = bizServiceProvider;
    }

    public void injectBizService(TabDataRequesterImpl instance) {
        IpChange $ipChange = TabDataRequesterImpl_MembersInjector.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13925")) {
            $ipChange.ipc$dispatch("13925", new Object[]{this, instance});
            return;
        }

        // A null instance fails here with an explicit message rather than on the field write.
        if ((instance == null)) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Overwrites any earlier value, so injecting twice replaces the RetailApi with a new
        // provider result.
        instance.bizService = bizServiceProvider.get();
    }

    @Override
    public void injectMembers(Object bizImpl) {
        // The interface is implemented raw, so this cast throws ClassCastException for any object
        // that is not a TabDataRequesterImpl.
        injectBizService((TabDataRequesterImpl) bizImpl);
    }

    public static MembersInjector<TabDataRequesterImpl> create(Provider<RetailApi> bizServiceProvider) {
        IpChange $ipChange = TabDataRequesterImpl_MembersInjector.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13918")) {
            return (MembersInjector) $ipChange.ipc$dispatch("13918", new Object[]{bizServiceProvider});
        }

        return new TabDataRequesterImpl_MembersInjector(bizServiceProvider);
    }
}
