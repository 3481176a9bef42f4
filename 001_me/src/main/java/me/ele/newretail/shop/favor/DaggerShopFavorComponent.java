/*
 * Builds the injector that fills FavorPresenter's account field. A caller gets a Builder from
 * newBuilder(), passes a non-null ShopFavorModule, then calls build(). The constructor then wires
 * a factory over that module into a members injector, and injectFavorPresenter hands each
 * presenter to that injector. Each method first asks AndroidInstantRuntime.support about its key;
 * when that returns true, the call goes to $ipChange.ipc$dispatch and the method's own body is
 * skipped.
 */
package me.ele.newretail.shop.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class DaggerShopFavorComponent implements ShopFavorComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which makes the constructor skip its
     * builder null check.
     */
    private static final boolean assertionsOff;
    private Provider<AccountFacade> accountProvider;
    private MembersInjector<FavorPresenter> presenterMembersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShopFavorModule module;

        static {
            ReportUtil.addClassCallTime(707753754);
        }

        private Builder() {
        }

        public Builder shopFavorModule(ShopFavorModule shopFavorModule) {
            if (AndroidInstantRuntime.support($ipChange, "17908")) {
                return (Builder) $ipChange.ipc$dispatch("17908", new Object[]{this, shopFavorModule});
            } else if (shopFavorModule != null) {
                this.module = shopFavorModule;
                return this;
            } else {
                throw new NullPointerException("shopFavorPresenter_DaggerModule");
            }
        }

        public ShopFavorComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "17894")) {
                return (ShopFavorComponent) $ipChange.ipc$dispatch("17894", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerShopFavorComponent(this);
            } else {
                throw new IllegalStateException("shopFavorPresenter_DaggerModule must be set");
            }
        }
    }

    private DaggerShopFavorComponent(Builder builder) {
        // Only build() calls this constructor, and it passes its own Builder, so builder is not
        // null on the shown paths.
        if (assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder newBuilder() {
        if (AndroidInstantRuntime.support($ipChange, "17851")) {
            return (Builder) $ipChange.ipc$dispatch("17851", new Object[0]);
        }
        return new Builder();
    }

    static {
        boolean z;
        ReportUtil.addClassCallTime(98734915);
        ReportUtil.addClassCallTime(542058969);
        if (!DaggerShopFavorComponent.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        assertionsOff = z;
    }

    private void initialize(final Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "17860")) {
            $ipChange.ipc$dispatch("17860", new Object[]{this, builder});
            return;
        }
        // The provider is created first because the injector is built around it. The injector asks
        // the provider on every injection, so each presenter gets a fresh
        // ShopFavorModule.provideAccount lookup rather than a value cached in this component.
        this.accountProvider = ShopFavorModule_ProvideAccountFactory.create(builder.module);
        this.presenterMembersInjector = FavorPresenter_MembersInjector.create(this.accountProvider);
    }

    @Override
    public void injectFavorPresenter(FavorPresenter favorPresenter) {
        if (AndroidInstantRuntime.support($ipChange, "17868")) {
            $ipChange.ipc$dispatch("17868", new Object[]{this, favorPresenter});
        } else {
            this.presenterMembersInjector.injectMembers(favorPresenter);
        }
    }
}
