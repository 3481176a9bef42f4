/*
 * Builds the object graph that fills a ChannelDataLoader. Builder collects a ChannelModule, and
 * build() creates the component, whose constructor wires two providers from that module into a
 * members injector. Calls run in the order builder(), setModule(), build(), then inject() any
 * number of times. Each component keeps its providers and injector for reuse. Every method first
 * asks AndroidInstantRuntime whether $ipChange handles its key and, if so, forwards the call there
 * and skips its own body.
 */
package me.ele.newretail.channel.loader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.service.address.AddressManager;

public final class DaggerChannelComponent implements ChannelComponent {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-230664280);
        ReportUtil.addClassCallTime(-1548464686);
    }

    /**
     * Holds true when assertions are disabled for this class, so the constructor's null-builder
     * check runs only with assertions on.
     */
    private static final boolean $assertionsOff = !DaggerChannelComponent.class.desiredAssertionStatus();

    private Provider<AddressManager> configProvider;
    private Provider<RetailApi> dataProvider;
    private MembersInjector<ChannelDataLoader> membersInjector;

    private DaggerChannelComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    /**
     * The Builder constructor is private, so this is the only way to obtain one.
     */
    public static Builder builder() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "14922")
                ? (Builder) ipChange$.ipc$dispatch("14922", new Object[0])
                : new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14928")) {
            ipChange$.ipc$dispatch("14928", new Object[] { this, builder });
            return;
        }
        // Both providers are created before the injector because
        // ChannelDataLoader_MembersInjector.create takes them as arguments; swapping the order
        // would hand it null fields.
        this.configProvider = ChannelServiceFactory.create(builder.module);
        this.dataProvider = ChannelBizFactory.create(builder.module);
        this.membersInjector = ChannelDataLoader_MembersInjector.create(configProvider, dataProvider);
    }

    @Override
    public void inject(ChannelDataLoader loader) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14948")) {
            ipChange$.ipc$dispatch("14948", new Object[] { this, loader });
            return;
        }
        // Fills the loader's injected members from the two providers created in initialize.
        membersInjector.injectMembers(loader);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1300825727);
        }

        private ChannelModule module;

        private Builder() {
            super();
        }

        public ChannelComponent build() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "14962")) {
                return (ChannelComponent) ipChange$.ipc$dispatch("14962", new Object[] { this });
            }
            // build() refuses to run without a module, since initialize reads builder.module to
            // create both providers and setModule is the only place that sets it.
            if (module == null) {
                throw new IllegalStateException("channelImpl_DaggerModule must be set");
            }
            return new DaggerChannelComponent(this);
        }

        public Builder setModule(ChannelModule module) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "14968")) {
                return (Builder) ipChange$.ipc$dispatch("14968", new Object[] { this, module });
            }
            // A null argument fails here with NullPointerException, while a module that was never
            // set fails later in build() with IllegalStateException.
            if (module == null) {
                throw new NullPointerException("channelImpl_DaggerModule");
            }
            this.module = module;
            // Returns this so the calls chain, as in builder().setModule(m).build().
            return this;
        }

    }
}
