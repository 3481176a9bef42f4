/*
 * Implements WVBindSNSAPIComponent. A Builder collects a non-null WVBindSNSAPIModule, and build()
 * creates the component, whose constructor turns that module into an SnsLauncher provider and a
 * members injector. inject() then fills each WVBindSNSAPI through that injector. The order is
 * builder(), setModule(), build(); building without a module throws IllegalStateException. Every
 * method first checks AndroidInstantRuntime for its id and, when the id is supported, hands the
 * call to $ipChange.ipc$dispatch and skips its own body.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class WVBindSNSAPIComponentImpl implements WVBindSNSAPIComponent {
    private static transient IpChange $ipChange;
    /**
     * Built once in initialize from the builder's module and passed into the members injector;
     * nothing else here reads it.
     */
    private Provider<SnsLauncher> accountProvider;
    private MembersInjector<WVBindSNSAPI> membersInjector;

    private WVBindSNSAPIComponentImpl(Builder builder) {
        // This assert only fires with assertions enabled. build() is the sole caller, and it
        // passes itself after its module check.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66257")) {
            return (Builder) change.ipc$dispatch("66257", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66260")) {
            change.ipc$dispatch("66260", new Object[]{this, builder});
            return;
        }
        this.accountProvider = WVBindSNSAPIAccountServiceFactory.create(builder.module);
        // The first argument is a no-op injector, given alongside accountProvider. The injector
        // built here serves every later inject() call.
        this.membersInjector = WVBindSNSAPIMembersInjector.create(MembersInjectors.noOp(), this.accountProvider);
    }

    @Override // me.ele.component.webcontainer.plugin.WVBindSNSAPIComponent
    public void inject(WVBindSNSAPI target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66264")) {
            change.ipc$dispatch("66264", new Object[]{this, target});
        } else {
            // membersInjector cannot be unset here, since the private constructor calls initialize
            // before the instance escapes build().
            this.membersInjector.injectMembers(target);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private WVBindSNSAPIModule module;

        private Builder() {
        }

        public WVBindSNSAPIComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "66449")) {
                return (WVBindSNSAPIComponent) change.ipc$dispatch("66449", new Object[]{this});
            } else if (this.module != null) {
                return new WVBindSNSAPIComponentImpl(this);
            } else {
                throw new IllegalStateException("wVBindSNSAPI_DaggerModule must be set");
            }
        }

        public Builder setModule(WVBindSNSAPIModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "66455")) {
                return (Builder) change.ipc$dispatch("66455", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                throw new NullPointerException("wVBindSNSAPI_DaggerModule");
            }
        }
    }
}
