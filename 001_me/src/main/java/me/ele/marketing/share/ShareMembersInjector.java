/*
 * Fills the three injected fields of a ServiceImpl2 from three providers given at construction.
 * create, or the constructor, stores the providers. The untyped injectMembers casts its argument
 * and forwards it to injectFields, which pulls one value from each provider into the instance's
 * helper, service and manager fields.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * Derived from the class's desired assertion status; when assertions are off, the constructor
     * accepts null providers without error.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<QQShareManager> handlerProvider;
    private final Provider<DingTalkShare> shareInfoProvider;
    private final Provider<WeixinShareApi> weixinShareProvider;

    static {
        ReportUtil.addClassCallTime(1041641135);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !ShareMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object obj) {
        // Casts unconditionally, so passing anything other than a ServiceImpl2 throws
        // ClassCastException.
        injectFields((ServiceImpl2) obj);
    }

    public ShareMembersInjector(Provider<QQShareManager> handlerProvider, Provider<DingTalkShare> shareInfoProvider,
                                Provider<WeixinShareApi> weixinShareProvider) {
        // Each nested check throws AssertionError for the first null provider, in the order
        // handlerProvider, shareInfoProvider, weixinShareProvider, but only when assertions are
        // enabled.
        if ($assertionsDisabled || handlerProvider != null) {
            this.handlerProvider = handlerProvider;
            if ($assertionsDisabled || shareInfoProvider != null) {
                this.shareInfoProvider = shareInfoProvider;
                if ($assertionsDisabled || weixinShareProvider != null) {
                    this.weixinShareProvider = weixinShareProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFields(ServiceImpl2 instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24570")) {
            change.ipc$dispatch("24570", new Object[]{this, instance});
            return;
        }
        // A null instance falls through to the NullPointerException below; providers are queried
        // only for a non-null instance, with one get() call each per injection.
        if (instance != null) {
            // Field and provider names do not line up: helper takes the QQShareManager, service
            // takes the DingTalkShare, and manager takes the WeixinShareApi.
            instance.helper = this.handlerProvider.get();
            instance.service = this.shareInfoProvider.get();
            instance.manager = this.weixinShareProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<ServiceImpl2> create(Provider<QQShareManager> handlerProvider,
                                                       Provider<DingTalkShare> shareInfoProvider,
                                                       Provider<WeixinShareApi> weixinShareProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24566")) {
            return (MembersInjector) change.ipc$dispatch("24566",
                    new Object[]{handlerProvider, shareInfoProvider, weixinShareProvider});
        }
        // Returns a new injector on each call; the providers are stored, not invoked, until
        // injectFields runs.
        return new ShareMembersInjector(handlerProvider, shareInfoProvider, weixinShareProvider);
    }
}
