/*
 * Builds the injector for FavoredShopFragment. A Builder collects a FavoredShopModule, build()
 * checks that one was given, and the constructor wires that module's providers into a members
 * injector that inject() later applies to a fragment. The account and shop service providers are
 * created once per component and shared by every inject() call. Each method first asks
 * AndroidInstantRuntime whether the current IpChange handles its id, and if so it returns or runs
 * that dispatch instead of its own body.
 */
package me.ele.shopping.ui.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.ShopBizService;

public final class DaggerFavoredShopComponent implements FavoredShopComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;

    private Provider<ShopBizService> favoredShopServiceProvider;

    private Provider<AccountFacade> accountServiceProvider;

    /**
     * Built in initialize from both providers, with a no-op injector in the supertype slot, so
     * nothing is injected ahead of the fragment's own members.
     */
    private MembersInjector<FavoredShopFragment> membersInjector;

    static {
        ReportUtil.addClassCallTime(416758048);
        ReportUtil.addClassCallTime(-1310726326);
        // True when assertions are disabled for this class, so the constructor's null check on
        // builder runs only when assertions are enabled.
        $assertionsOff = !DaggerFavoredShopComponent.class.desiredAssertionStatus();
    }

    private DaggerFavoredShopComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6673")) {
            return (Builder) ipChange.ipc$dispatch("6673", new Object[0]);
        } else {
            return new Builder();
        }
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6677")) {
            ipChange.ipc$dispatch("6677", new Object[]{this, builder});
            return;
        }
        // Order matters here: the members injector created two lines below takes both providers,
        // so they must be assigned first.
        this.favoredShopServiceProvider = FavorShopServiceFactory.create(builder.favoredShopModule);
        this.accountServiceProvider = FavorAccountServiceFactory.create(builder.favoredShopModule);
        this.membersInjector = FavoredShopFragmentInjector.create(MembersInjectors.noOp(), this.favoredShopServiceProvider, this.accountServiceProvider);
    }

    @Override
    public void inject(FavoredShopFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6684")) {
            ipChange.ipc$dispatch("6684", new Object[]{this, fragment});
        } else {
            membersInjector.injectMembers(fragment);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private FavoredShopModule favoredShopModule;

        static {
            ReportUtil.addClassCallTime(599977975);
        }

        private Builder() {
        }

        public FavoredShopComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6654")) {
                return (FavoredShopComponent) ipChange.ipc$dispatch("6654", new Object[]{this});
            }
            // Rejects a build without a module, so initialize never hands a null module to the
            // provider factories.
            if (favoredShopModule == null) {
                throw new IllegalStateException("favoredShopFragment_DaggerModule must be set");
            }
            return new DaggerFavoredShopComponent(this);
        }

        public Builder favoredShopModule(FavoredShopModule favoredShopModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6660")) {
                return (Builder) ipChange.ipc$dispatch("6660", new Object[]{this, favoredShopModule});
            }
            // Null is rejected when the module is set, so the check in build() fires only when
            // this setter was never called.
            if (favoredShopModule == null) {
                throw new NullPointerException("favoredShopFragment_DaggerModule");
            }
            this.favoredShopModule = favoredShopModule;
            return this;
        }
    }
}
