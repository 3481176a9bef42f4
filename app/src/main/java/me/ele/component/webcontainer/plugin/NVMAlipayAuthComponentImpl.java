/*
 * Implements NVMAlipayAuthComponent by wiring an SnsLauncher provider, taken from an
 * AccountModule, into a members injector. Calls must come in the order builder(), setModule(),
 * build(). The constructor then runs initialize once, and inject() passes each NVMAlipayAuth to
 * the stored injector. Calling build() without a module throws IllegalStateException. Each method
 * first asks AndroidInstantRuntime whether its id is supported; if it is, the call is routed
 * through $ipChange.ipc$dispatch instead of the method's own body.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class NVMAlipayAuthComponentImpl implements NVMAlipayAuthComponent {
    private static transient IpChange $ipChange;
    /**
     * Created once in initialize from the builder's module, then handed to the members injector;
     * it is not read anywhere else in this class.
     */
    private Provider<SnsLauncher> accountProvider;
    private MembersInjector<NVMAlipayAuth> membersInjector;

    private NVMAlipayAuthComponentImpl(Builder builder) {
        // The assert only runs when assertions are enabled. The only caller is build(), which
        // passes itself after checking that a module was set.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66372")) {
            return (Builder) change.ipc$dispatch("66372", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66377")) {
            change.ipc$dispatch("66377", new Object[]{this, builder});
            return;
        }
        this.accountProvider = NVMAlipayAuthAccountServiceFactory.create(builder.module);
        // A no-op injector goes in as the first argument alongside accountProvider. The injector
        // built here is the one every later inject() call uses.
        this.membersInjector = NVMAlipayAuthMembersInjector.create(MembersInjectors.noOp(), this.accountProvider);
    }

    @Override // me.ele.component.webcontainer.plugin.NVMAlipayAuthComponent
    public void inject(NVMAlipayAuth target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66379")) {
            change.ipc$dispatch("66379", new Object[]{this, target});
        } else {
            // membersInjector is always set here, because the private constructor runs initialize
            // before any instance can be returned.
            this.membersInjector.injectMembers(target);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private AccountModule module;

        private Builder() {
        }

        public NVMAlipayAuthComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "66198")) {
                return (NVMAlipayAuthComponent) change.ipc$dispatch("66198", new Object[]{this});
            } else if (this.module != null) {
                return new NVMAlipayAuthComponentImpl(this);
            } else {
                throw new IllegalStateException("nVMAlipayAuth_DaggerModule must be set");
            }
        }

        public Builder setModule(AccountModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "66201")) {
                return (Builder) change.ipc$dispatch("66201", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                throw new NullPointerException("nVMAlipayAuth_DaggerModule");
            }
        }
    }
}
