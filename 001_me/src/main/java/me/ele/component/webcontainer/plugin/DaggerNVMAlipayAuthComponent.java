/*
 * Builds the injection graph that fills ThirdPartyLoginApi fields on NVMAlipayAuth objects.
 * Callers go through builder(), then module(...), then build(); build rejects a missing module,
 * and the constructor's initialize step wires an AccountServiceFactory over that module into an
 * NVMAlipayAuthMembersInjector. After that, each inject call hands its target to that one
 * injector, so all injected instances draw from the same provider object. Most methods first check
 * AndroidInstantRuntime.support and, when it returns true, forward to $ipChange.ipc$dispatch
 * instead of running their body.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.ThirdPartyLoginApi;

public final class DaggerNVMAlipayAuthComponent implements NVMAlipayAuthComponent {
    private static final boolean $assertionsDisabled;
    private static transient IpChange $ipChange;
    private Provider<ThirdPartyLoginApi> accountServiceProvider;
    private MembersInjector<NVMAlipayAuth> nVMAlipayAuthMembersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private NVMAlipayAuthModule nVMAlipayAuth_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-86880668);
        }

        private Builder() {
        }

        public NVMAlipayAuthComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "53524")) {
                return (NVMAlipayAuthComponent) $ipChange.ipc$dispatch("53524", new Object[]{this});
            }
            if (this.nVMAlipayAuth_DaggerModule != null) {
                return new DaggerNVMAlipayAuthComponent(this);
            }
            // Checking here means a missing module shows up when build is called, not at the first
            // inject.
            throw new IllegalStateException("nVMAlipayAuth_DaggerModule must be set");
        }

        public Builder module(NVMAlipayAuthModule module) {
            if (AndroidInstantRuntime.support($ipChange, "53528")) {
                return (Builder) $ipChange.ipc$dispatch("53528", new Object[]{this, module});
            }
            // Null throws at once, and a second call overwrites the module set earlier.
            if (module != null) {
                this.nVMAlipayAuth_DaggerModule = module;
                return this;
            }
            throw new NullPointerException("nVMAlipayAuth_DaggerModule");
        }
    }

    static {
        ReportUtil.addClassCallTime(-1106357107);
        ReportUtil.addClassCallTime(729331959);
        $assertionsDisabled = !DaggerNVMAlipayAuthComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "53622")) {
            return (Builder) $ipChange.ipc$dispatch("53622", new Object[0]);
        }
        return new Builder();
    }

    private DaggerNVMAlipayAuthComponent(Builder builder) {
        // With assertions disabled the null check on builder is skipped and initialize runs
        // directly.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "53634")) {
            $ipChange.ipc$dispatch("53634", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the members injector, which takes it as an argument.
        // MembersInjectors.noOp() is passed as the supertype injector, so no superclass members
        // are injected.
        this.accountServiceProvider = AccountServiceFactory.create(builder.nVMAlipayAuth_DaggerModule);
        this.nVMAlipayAuthMembersInjector = NVMAlipayAuthMembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider);
    }

    @Override
    public void inject(NVMAlipayAuth nVMAlipayAuth) {
        if (AndroidInstantRuntime.support($ipChange, "53644")) {
            $ipChange.ipc$dispatch("53644", new Object[]{this, nVMAlipayAuth});
        } else {
            // This delegates to the injector built once in initialize; each call reuses the same
            // provider.
            this.nVMAlipayAuthMembersInjector.injectMembers(nVMAlipayAuth);
        }
    }
}
