/*
 * Dagger members injector that writes the dataService field of a RedPacketCountDownAction with a
 * value taken from its Provider. injectMembers passes the target to injectDataService, which
 * rejects a null target and then calls the provider once per injection.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RedPacketActionMembersInjector implements MembersInjector<RedPacketCountDownAction> {
    private static transient IpChange $ipChange;
    private final Provider<RetailApi> dataServiceProvider;

    static {
        ReportUtil.addClassCallTime(-1019430491);
        ReportUtil.addClassCallTime(9544392);
    }

    public RedPacketActionMembersInjector(Provider<RetailApi> dataServiceProvider) {
        // Only an assert guards this, so with assertions off a null provider is stored and fails
        // at the first injection.
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public void injectMembers(RedPacketCountDownAction instance) {
        // Has no instant-runtime check of its own; any replacement takes effect through
        // injectDataService.
        injectDataService(instance);
    }

    public static MembersInjector<RedPacketCountDownAction> create(Provider<RetailApi> dataServiceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16801")) {
            return (MembersInjector) ipChange.ipc$dispatch("16801", new Object[]{dataServiceProvider});
        }
        return new RedPacketActionMembersInjector(dataServiceProvider);
    }

    public void injectDataService(RedPacketCountDownAction instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16822")) {
            ipChange.ipc$dispatch("16822", new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the field directly, which works because dataService is protected and this class
        // is in the same package.
        instance.dataService = dataServiceProvider.get();
    }
}
