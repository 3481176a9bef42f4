/*
 * Supplies the injected members of a ChannelPageProviderImpl from a ShoppingModule. Builder
 * collects the module and build creates the component. The component's constructor runs
 * initialize, which turns the module into a Provider of ObjectUuidRegistry and then wraps that
 * provider in a MembersInjector. inject later hands an instance to that injector. A module must be
 * set before build, or build throws.
 */
package me.ele.foodchannel.viewmodels;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;

public final class DaggerChannelPageProvider implements ChannelPageProviderComponent {
    private static transient IpChange $ipChange;

    private Provider<ObjectUuidRegistry> shoppingRepositoryProvider;

    private MembersInjector<ChannelPageProviderImpl> membersInjector;

    static {
        ReportUtil.addClassCallTime(-853555009);
        ReportUtil.addClassCallTime(1530682665);
    }

    private DaggerChannelPageProvider(Builder builder) {
        // The Java assert is checked only when assertions are enabled; build always passes its own
        // non-null Builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        // As in the other methods with this block, the call is handed to $ipChange when support
        // reports a replacement for this key, and the normal body is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4875")) {
            return (Builder) change.ipc$dispatch("4875", new Object[0]);
        }
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4886")) {
            change.ipc$dispatch("4886", new Object[]{this, builder});
            return;
        }

        // Order matters here. The injector is built from this field, so swapping the two
        // assignments would hand it a null provider.
        this.shoppingRepositoryProvider =
                ProvideShoppingFactory.create(builder.module);

        this.membersInjector =
                ChannelPageProviderImpl_MembersInjector.create(shoppingRepositoryProvider);
    }

    @Override
    public void inject(ChannelPageProviderImpl channelPageProviderImpl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4893")) {
            change.ipc$dispatch("4893", new Object[]{this, channelPageProviderImpl});
            return;
        }
        // Relies on initialize having set membersInjector, which the private constructor does
        // before any instance escapes.
        membersInjector.injectMembers(channelPageProviderImpl);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;

        private ShoppingModule module;

        static {
            ReportUtil.addClassCallTime(1619882134);
        }

        /**
         * Private, so instances come only from DaggerChannelPageProvider.builder().
         */
        private Builder() {
        }

        public ChannelPageProviderComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4920")) {
                return (ChannelPageProviderComponent) change.ipc$dispatch("4920", new Object[]{this});
            }
            // Throws IllegalStateException here rather than building a component whose provider
            // has no module.
            if (module == null) {
                throw new IllegalStateException("channelPageProviderImpl_DaggerModule must be set");
            }
            return new DaggerChannelPageProvider(this);
        }

        public Builder setModule(ShoppingModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4932")) {
                return (Builder) change.ipc$dispatch("4932", new Object[]{this, module});
            }
            // Rejects null at the call with NullPointerException, so build's check only catches a
            // module that was never set. The method returns this so calls can be chained.
            if (module == null) {
                throw new NullPointerException("channelPageProviderImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
