/*
 * Wires ShareRouter's injected members from a ShareRouterModule. A caller gets a Builder from
 * builder(), supplies the module through shareRouteModule, then calls build. The constructor runs
 * initialize, which makes an AvatarProvider provider from the module and then a members injector
 * that uses that provider. inject hands a ShareRouter to that injector so its fields are filled.
 */
package me.ele.marketing.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AvatarProvider;

public final class DaggerShareRouteComponent implements ShareRouterComponent {
    private static transient IpChange $ipChange;
    private Provider<AvatarProvider> accountServiceProvider;

    private MembersInjector<ShareRouter> shareRouterMembersInjector;

    private DaggerShareRouteComponent(Builder builder) {
        // The assert is checked only when Java assertions are enabled; build already ensures a
        // module is set before this constructor runs.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42733")) {
            return (Builder) change.ipc$dispatch("42733", new Object[0]);
        }

        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42744")) {
            change.ipc$dispatch("42744", new Object[]{this, builder});
            return;
        }

        // The provider has to exist before the injector is created, because the injector is built
        // from it.
        this.accountServiceProvider = AccountServiceFactory.create(builder.shareRouteModule);

        this.shareRouterMembersInjector =
                ShareRouterMembersInjector.create(accountServiceProvider);
    }

    @Override
    public void inject(ShareRouter shareRouter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42749")) {
            change.ipc$dispatch("42749", new Object[]{this, shareRouter});
            return;
        }

        shareRouterMembersInjector.injectMembers(shareRouter);
    }

    /**
     * A builder for {@link DaggerShareRouteComponent}.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShareRouterModule shareRouteModule;

        private Builder() {
        }

        public ShareRouterComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42766")) {
                return (ShareRouterComponent) change.ipc$dispatch("42766", new Object[]{this});
            }

            // Fails fast with IllegalStateException when no module was given, so initialize never
            // reads a null module.
            if (shareRouteModule == null) {
                throw new IllegalStateException("shareRoute_DaggerModule must be set");
            }
            return new DaggerShareRouteComponent(this);
        }

        public Builder shareRouteModule(ShareRouterModule shareRouteModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42777")) {
                return (Builder) change.ipc$dispatch("42777", new Object[]{this, shareRouteModule});
            }

            // A null module is rejected at once with NullPointerException instead of at build
            // time. Calling again replaces the earlier module and returns the same builder for
            // chaining.
            if (shareRouteModule == null) {
                throw new NullPointerException("shareRoute_DaggerModule");
            }
            this.shareRouteModule = shareRouteModule;
            return this;
        }
    }
}
