/*
 * Fills three fields of a ShareServiceImpl from three providers, for QqShare, DingTalkShareHelper
 * and WeixinShareApi. The constructor and create take the providers in that order, and inject
 * reads each provider once per call in the same order. injectMembers casts its argument to
 * ShareServiceImpl, so any other type throws ClassCastException.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareServiceMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<QqShare> qqShareProvider;
    private final Provider<DingTalkShareHelper> dingTalkShareHelperProvider;
    private final Provider<WeixinShareApi> weixinShareApiProvider;

    @Override
    public void injectMembers(Object obj) {
        inject((ShareServiceImpl) obj);
    }

    /**
     * Each assert rejects a null provider only when assertions are enabled; otherwise a null
     * provider fails later, inside inject.
     */
    public ShareServiceMembersInjector(Provider<QqShare> provider, Provider<DingTalkShareHelper> provider2, Provider<WeixinShareApi> provider3) {
        assert provider != null;
        this.qqShareProvider = provider;
        assert provider2 != null;
        this.dingTalkShareHelperProvider = provider2;
        assert provider3 != null;
        this.weixinShareApiProvider = provider3;
    }

    public void inject(ShareServiceImpl shareServiceImpl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43074")) {
            ipChange.ipc$dispatch("43074", new Object[]{this, shareServiceImpl});
        } else if (shareServiceImpl != null) {
            shareServiceImpl.qqShare = this.qqShareProvider.get();
            // The DingTalkShareHelper is stored in the field named shareInfoManager.
            shareServiceImpl.shareInfoManager = this.dingTalkShareHelperProvider.get();
            shareServiceImpl.weixinShare = this.weixinShareApiProvider.get();
        } else {
            // A null target is rejected before any provider is asked, so no provider is called in
            // that case.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<ShareServiceImpl> create(Provider<QqShare> provider, Provider<DingTalkShareHelper> provider2, Provider<WeixinShareApi> provider3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43055")) {
            return (MembersInjector) ipChange.ipc$dispatch("43055", new Object[]{provider, provider2, provider3});
        }
        return new ShareServiceMembersInjector(provider, provider2, provider3);
    }
}
