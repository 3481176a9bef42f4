/*
 * Supplies ThirdPartyLoginApi to WVSNSAuthAPI objects through a Dagger component built from a
 * SnsAuthModule. Callers must run builder(), module(...) and build() in that order. build throws
 * if no module was given; otherwise the constructor's initialize creates a provider with
 * SnsAuthProviderFactory.create and hands it to SnsAuthApiMembersInjector. Later inject calls all
 * reuse that injector. Most methods begin with an AndroidInstantRuntime.support check on their
 * key, and when it passes they return whatever $ipChange.ipc$dispatch yields instead of running
 * the code below.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.ThirdPartyLoginApi;

public final class DaggerWVSNSAuthAPIComponent implements SnsAuthComponent {
    private static final boolean $assertionsDisabled;
    private static transient IpChange $ipChange;
    private Provider<ThirdPartyLoginApi> accountServiceProvider;
    private MembersInjector<WVSNSAuthAPI> wVSNSAuthAPIMembersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private SnsAuthModule wVSNSAuthAPI_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-7875870);
        }

        private Builder() {
        }

        public SnsAuthComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "53460")) {
                return (SnsAuthComponent) $ipChange.ipc$dispatch("53460", new Object[]{this});
            }
            if (this.wVSNSAuthAPI_DaggerModule != null) {
                return new DaggerWVSNSAuthAPIComponent(this);
            }
            // Raising the error here moves a missing-module failure to build time instead of
            // inject time.
            throw new IllegalStateException("wVSNSAuthAPI_DaggerModule must be set");
        }

        public Builder module(SnsAuthModule module) {
            if (AndroidInstantRuntime.support($ipChange, "53472")) {
                return (Builder) $ipChange.ipc$dispatch("53472", new Object[]{this, module});
            }
            // Null is refused with an exception, and a repeated call overwrites the previous
            // module.
            if (module != null) {
                this.wVSNSAuthAPI_DaggerModule = module;
                return this;
            }
            throw new NullPointerException("wVSNSAuthAPI_DaggerModule");
        }
    }

    static {
        ReportUtil.addClassCallTime(-417908981);
        ReportUtil.addClassCallTime(1442422113);
        $assertionsDisabled = !DaggerWVSNSAuthAPIComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "53529")) {
            return (Builder) $ipChange.ipc$dispatch("53529", new Object[0]);
        }
        return new Builder();
    }

    private DaggerWVSNSAuthAPIComponent(Builder builder) {
        // With assertions off, the null check is not evaluated and initialize runs with whatever
        // builder was passed.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "53535")) {
            $ipChange.ipc$dispatch("53535", new Object[]{this, builder});
            return;
        }
        // The provider is created first because the injector on the next line consumes it. noOp()
        // acts as the supertype injector, so no superclass fields are injected.
        this.accountServiceProvider = SnsAuthProviderFactory.create(builder.wVSNSAuthAPI_DaggerModule);
        this.wVSNSAuthAPIMembersInjector = SnsAuthApiMembersInjector.createInjector(MembersInjectors.noOp(), this.accountServiceProvider);
    }

    @Override
    public void inject(WVSNSAuthAPI wVSNSAuthAPI) {
        if (AndroidInstantRuntime.support($ipChange, "53541")) {
            $ipChange.ipc$dispatch("53541", new Object[]{this, wVSNSAuthAPI});
        } else {
            // Each call forwards to the single injector set up in initialize.
            this.wVSNSAuthAPIMembersInjector.injectMembers(wVSNSAuthAPI);
        }
    }
}
