/*
 * Injects the QQ, DingTalk and Weixin share objects into a ShareService. The Builder takes one
 * ShareServiceModule, and initialize derives three providers from that single module and hands
 * them to one members injector. injectService passes each service to that injector. Apart from the
 * two constructors, each method first checks the static IpChange hook and returns the hook's
 * result when the hook supports the method's key.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerShareServerComponent implements ShareServiceComponent {
    private static transient IpChange $ipChange;
    /**
     * The three providers and the injector are all assigned in initialize and are read only by
     * injectService.
     */
    private Provider<DingTalkShare> dingTalkShareProvider;
    private Provider<QqShareHelper> qqShareHelperProvider;
    private Provider<WeixinShareApi> weixinShareApiProvider;
    private MembersInjector<ShareService> membersInjector;

    private DaggerShareServerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18404")) {
            return (Builder) change.ipc$dispatch("18404", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18411")) {
            change.ipc$dispatch("18411", new Object[]{this, builder});
            return;
        }
        // All three providers come from the same module instance; none is built from another, so
        // they can be created in any order, but all must exist before the injector.
        this.qqShareHelperProvider = ShareServiceModule_ProvideHelperFactory.create(builder.module);
        this.dingTalkShareProvider = ShareServiceModule_ProvideRequestServiceFactory.create(builder.module);
        this.weixinShareApiProvider = ProvideWeixinShareFactory.create(builder.module);
        // The injector receives the three providers positionally in QQ, DingTalk, Weixin order.
        this.membersInjector = ShareActivityMembersInjector.create(qqShareHelperProvider, dingTalkShareProvider, weixinShareApiProvider);
    }

    @Override
    public void injectService(ShareService service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18417")) {
            change.ipc$dispatch("18417", new Object[]{this, service});
            return;
        }
        // Each call injects the given service again using the same providers; the component itself
        // keeps no record of which services it has injected.
        membersInjector.injectMembers(service);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShareServiceModule module;

        private Builder() {
        }

        public ShareServiceComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18308")) {
                return (ShareServiceComponent) change.ipc$dispatch("18308", new Object[]{this});
            }
            // The module is required; without setModule, build throws here, before any provider is
            // created.
            if (module == null) {
                throw new IllegalStateException("shareServer_DaggerModule must be set");
            }
            return new DaggerShareServerComponent(this);
        }

        public Builder setModule(ShareServiceModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18316")) {
                return (Builder) change.ipc$dispatch("18316", new Object[]{this, module});
            }
            // Null is rejected immediately, so a module that is present is never null; calling
            // setModule again overwrites the earlier module.
            if (module == null) {
                throw new NullPointerException("shareServer_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
