/*
 * Builds the injector for ShopMenuPresenter's account field, in the same shape as the favor
 * component but driven by an AccountModule. Callers take newBuilder(), pass a non-null module to
 * setModule, and call build(). The constructor wires AccountFactory and AccountMembersInjector,
 * and injectShopMenu hands each presenter to the resulting injector. Every method first lets
 * AndroidInstantRuntime route the call to $ipChange.ipc$dispatch when support returns true for its
 * key.
 */
package me.ele.newretail.shop.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class DaggerShopMenuComponent implements ShopMenuComponent {
    private static transient IpChange $ipChange;
    /**
     * Set once when the class initializes; true when assertions are disabled, which turns the
     * constructor's null check off.
     */
    private static final boolean assertionsOff;
    private Provider<AccountFacade> accountProvider;
    private MembersInjector<ShopMenuPresenter> menuMembersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private AccountModule module;

        static {
            ReportUtil.addClassCallTime(185035822);
        }

        private Builder() {
        }

        public Builder setModule(AccountModule accountModule) {
            if (AndroidInstantRuntime.support($ipChange, "17835")) {
                return (Builder) $ipChange.ipc$dispatch("17835", new Object[]{this, accountModule});
            } else if (accountModule != null) {
                this.module = accountModule;
                return this;
            } else {
                throw new NullPointerException("spdOptionsMenuDelegateV90_DaggerModule");
            }
        }

        public ShopMenuComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "17826")) {
                return (ShopMenuComponent) $ipChange.ipc$dispatch("17826", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerShopMenuComponent(this);
            } else {
                throw new IllegalStateException("spdOptionsMenuDelegateV90_DaggerModule must be set");
            }
        }
    }

    private DaggerShopMenuComponent(Builder builder) {
        if (assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder newBuilder() {
        if (AndroidInstantRuntime.support($ipChange, "17855")) {
            return (Builder) $ipChange.ipc$dispatch("17855", new Object[0]);
        }
        return new Builder();
    }

    static {
        boolean z;
        ReportUtil.addClassCallTime(633003095);
        ReportUtil.addClassCallTime(-2012622591);
        if (!DaggerShopMenuComponent.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        assertionsOff = z;
    }

    private void initialize(final Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "17865")) {
            $ipChange.ipc$dispatch("17865", new Object[]{this, builder});
            return;
        }
        // AccountFactory.create must run first because its Provider<AccountFacade> is the argument
        // to AccountMembersInjector.create. Both fields are set here once, during construction.
        this.accountProvider = AccountFactory.create(builder.module);
        this.menuMembersInjector = AccountMembersInjector.create(this.accountProvider);
    }

    @Override
    public void injectShopMenu(ShopMenuPresenter shopMenuPresenter) {
        if (AndroidInstantRuntime.support($ipChange, "17873")) {
            $ipChange.ipc$dispatch("17873", new Object[]{this, shopMenuPresenter});
        } else {
            this.menuMembersInjector.injectMembers(shopMenuPresenter);
        }
    }
}
