/*
 * Builds the OAuthBizComponent in steps. A Builder collects the required OAuthBizModule, build()
 * creates the component, and the constructor wires an AccountInfoProvider factory over that module
 * into a members injector. inject() then uses that injector to fill an OAuthBizService's fields.
 * The order is fixed: setOAuthModule comes before build, and initialize creates the provider
 * before the injector that receives it.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountInfoProvider;

public final class DaggerOAuthBizComponent implements OAuthBizComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Set only in initialize; the injector below holds this same provider.
     */
    private Provider<AccountInfoProvider> accountServiceProvider;
    private MembersInjector<OAuthBizService> membersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private OAuthBizModule oAuthModule;

        static {
            ReportUtil.addClassCallTime(-1382355721);
        }

        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException, so a null module is never stored.
         */
        public Builder setOAuthModule(OAuthBizModule oAuthModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25052")) {
                return (Builder) change.ipc$dispatch("25052", new Object[]{this, oAuthModule});
            }
            if (oAuthModule != null) {
                this.oAuthModule = oAuthModule;
                return this;
            }
            throw new NullPointerException("oAuthBizImpl_DaggerModule");
        }

        /**
         * Throws IllegalStateException if setOAuthModule was never called; otherwise each call
         * makes a fresh component.
         */
        public OAuthBizComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25046")) {
                return (OAuthBizComponent) change.ipc$dispatch("25046", new Object[]{this});
            }
            if (this.oAuthModule != null) {
                return new DaggerOAuthBizComponent(this);
            }
            throw new IllegalStateException("oAuthBizImpl_DaggerModule must be set");
        }
    }

    static {
        ReportUtil.addClassCallTime(1694250528);
        ReportUtil.addClassCallTime(1736319478);
        $assertionsDisabled = !DaggerOAuthBizComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25084")) {
            return (Builder) change.ipc$dispatch("25084", new Object[0]);
        }
        return new Builder();
    }

    private DaggerOAuthBizComponent(Builder builder) {
        // build() is the only caller of this private constructor and passes its own non-null
        // builder, so the AssertionError branch is not reached from there.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
        } else {
            throw new AssertionError();
        }
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25089")) {
            change.ipc$dispatch("25089", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the next line, which passes it to
        // ServiceFieldInjector.create.
        this.accountServiceProvider = OAuthServiceFactory.create(builder.oAuthModule);
        this.membersInjector = ServiceFieldInjector.create(this.accountServiceProvider);
    }

    @Override
    public void inject(OAuthBizService instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25094")) {
            change.ipc$dispatch("25094", new Object[]{this, instance});
            return;
        }
        // Every injected instance receives its values through the same injector and provider built
        // in initialize.
        this.membersInjector.injectMembers(instance);
    }
}
