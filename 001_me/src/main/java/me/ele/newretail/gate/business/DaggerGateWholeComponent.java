/*
 * Builds the injector for GateWholeVM: the builder requires a GateWholeModule, initialize wraps it
 * in an ActionApi provider and passes that provider to a member injector, and injectMembers
 * applies that injector to a view model.
 */
package me.ele.newretail.gate.business;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.ActionApi;

public final class DaggerGateWholeComponent implements GateWholeComponent {
    /**
     * True when assertions are off, so the constructor's null check on the builder runs only with
     * assertions enabled.
     */
    private static final boolean $assertionsDisabled = (!DaggerGateWholeComponent.class.desiredAssertionStatus());
    private Provider<ActionApi> bizServiceProvider;
    private MembersInjector<GateWholeVM> membersInjector;

    public static final class Builder {
        private GateWholeModule module;

        private Builder() {
        }

        /**
         * Throws unless setModule was called first, because there is no default module.
         */
        public GateWholeComponent build() {
            if (this.module == null) {
                throw new IllegalStateException("gateWholeVM_DaggerModule must be set");
            }
            return new DaggerGateWholeComponent(this);
        }

        public Builder setModule(GateWholeModule gate_wholevm_dagger) {
            if (gate_wholevm_dagger == null) {
                throw new NullPointerException("gateWholeVM_DaggerModule");
            }
            this.module = gate_wholevm_dagger;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private DaggerGateWholeComponent(Builder builder) {
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    /**
     * The provider is created first because the injector takes it. The noOp injector covers the
     * ViewModel superclass, which receives nothing.
     */
    private void initialize(Builder builder) {
        this.bizServiceProvider = GateWholeModuleFactory.create(builder.module);
        this.membersInjector = GateWholeVMMembersInjector.create(MembersInjectors.noOp(), this.bizServiceProvider);
    }

    @Override
    public void injectMembers(GateWholeVM gateWholeVM) {
        this.membersInjector.injectMembers(gateWholeVM);
    }
}
