/*
 * Injects a ShareServiceImpl with three providers derived from one ShareModule: one for QqShare,
 * one for DingTalkShareHelper and one for WeixinShareApi. A caller takes a ShareServerBuilder from
 * builder(), sets the module and calls build(). The private constructor then runs initialize,
 * which creates the three providers and hands them to ShareServiceImplMembersInjector. inject only
 * forwards to that injector. Each method first checks AndroidInstantRuntime for its id and
 * forwards the call to ipc$dispatch when it is supported.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareServerComponent implements ShareInjector {
    private static transient IpChange $ipChange;
    private MembersInjector<ShareServiceImpl> membersInjector;
    /**
     * Despite its name, this field supplies QqShare instances.
     */
    private Provider<QqShare> serverProvider;
    /**
     * Supplies WeixinShareApi instances, not activities.
     */
    private Provider<WeixinShareApi> shareActivityProvider;
    /**
     * Supplies DingTalkShareHelper instances.
     */
    private Provider<DingTalkShareHelper> shareProvider;

    @Override // me.ele.marketing.share.ShareInjector
    public void inject(ShareServiceImpl shareServiceImpl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42909")) {
            ipChange.ipc$dispatch("42909", new Object[]{this, shareServiceImpl});
        } else {
            this.membersInjector.injectMembers(shareServiceImpl);
        }
    }

    private ShareServerComponent(ShareServerBuilder shareServerBuilder) {
        // Effective only with assertions enabled; otherwise a null builder fails inside
        // initialize.
        assert shareServerBuilder != null;
        initialize(shareServerBuilder);
    }

    public static ShareServerBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42893") ? (ShareServerBuilder) ipChange.ipc$dispatch("42893", new Object[0]) : new ShareServerBuilder();
    }

    private void initialize(ShareServerBuilder shareServerBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42902")) {
            ipChange.ipc$dispatch("42902", new Object[]{this, shareServerBuilder});
            return;
        }
        // The three providers are independent of each other, so their relative order does not
        // matter. All three must be assigned before the members injector below is created.
        this.serverProvider = ProvideQqShareFactory.create(shareServerBuilder.module);
        this.shareProvider = ShareModuleFactory.create(shareServerBuilder.module);
        this.shareActivityProvider = ProvideWeixinShareApiFactory.create(shareServerBuilder.module);
        // The arguments go in QqShare, DingTalkShareHelper, WeixinShareApi order, which must match
        // the parameter order of ShareServiceImplMembersInjector.create.
        this.membersInjector = ShareServiceImplMembersInjector.create(this.serverProvider, this.shareProvider, this.shareActivityProvider);
    }

    public static final class ShareServerBuilder {
        private static transient IpChange $ipChange;
        private ShareModule module;

        private ShareServerBuilder() {
        }

        public ShareServerBuilder setShareServerModule(ShareModule shareModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43048")) {
                return (ShareServerBuilder) ipChange.ipc$dispatch("43048", new Object[]{this, shareModule});
            } else if (shareModule != null) {
                this.module = shareModule;
                return this;
            } else {
                // A null module fails immediately, so build() can rely on module being set by a
                // successful call here.
                throw new NullPointerException("shareServer_DaggerModule");
            }
        }

        public ShareInjector build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43040")) {
                return (ShareInjector) ipChange.ipc$dispatch("43040", new Object[]{this});
            } else if (this.module != null) {
                return new ShareServerComponent(this);
            } else {
                // Reached when build() is called without a prior setShareServerModule.
                throw new IllegalStateException("shareServer_DaggerModule must be set");
            }
        }
    }
}
