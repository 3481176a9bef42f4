/*
 * Implements WVSNSAuthAPIComponent. Its Builder takes a non-null WVSNSAuthAPIModule, and build()
 * constructs the component, whose constructor derives an SnsLauncher provider and a members
 * injector from that module. inject() then populates each WVSNSAuthAPI through the injector.
 * Callers must use builder(), setModule(), then build(); skipping setModule makes build() throw
 * IllegalStateException. Each method checks AndroidInstantRuntime for its id first and, if
 * supported, forwards to $ipChange.ipc$dispatch instead of running its body.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class WVSNSAuthAPIComponentImpl implements WVSNSAuthAPIComponent {
    private static transient IpChange $ipChange;
    /**
     * Set once in initialize from the module the builder carried, then shared with the members
     * injector; it is not read elsewhere.
     */
    private Provider<SnsLauncher> accountProvider;
    private MembersInjector<WVSNSAuthAPI> membersInjector;

    private WVSNSAuthAPIComponentImpl(Builder builder) {
        // Effective only when assertions are enabled. build() is the only caller, and it passes
        // itself once it has a module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66371")) {
            return (Builder) change.ipc$dispatch("66371", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66375")) {
            change.ipc$dispatch("66375", new Object[]{this, builder});
            return;
        }
        this.accountProvider = WVSNSAuthAPIAccountServiceFactory.create(builder.module);
        // A no-op injector goes in first, together with accountProvider. The resulting injector
        // handles all later inject() calls.
        this.membersInjector = WVSNSAuthAPIMembersInjector.create(MembersInjectors.noOp(), this.accountProvider);
    }

    @Override // me.ele.component.webcontainer.plugin.WVSNSAuthAPIComponent
    public void inject(WVSNSAuthAPI target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66378")) {
            change.ipc$dispatch("66378", new Object[]{this, target});
        } else {
            // The constructor's call to initialize guarantees membersInjector is present before
            // any caller can reach inject().
            this.membersInjector.injectMembers(target);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private WVSNSAuthAPIModule module;

        private Builder() {
        }

        public WVSNSAuthAPIComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "66411")) {
                return (WVSNSAuthAPIComponent) change.ipc$dispatch("66411", new Object[]{this});
            } else if (this.module != null) {
                return new WVSNSAuthAPIComponentImpl(this);
            } else {
                throw new IllegalStateException("wVSNSAuthAPI_DaggerModule must be set");
            }
        }

        public Builder setModule(WVSNSAuthAPIModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "66416")) {
                return (Builder) change.ipc$dispatch("66416", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                throw new NullPointerException("wVSNSAuthAPI_DaggerModule");
            }
        }
    }
}
