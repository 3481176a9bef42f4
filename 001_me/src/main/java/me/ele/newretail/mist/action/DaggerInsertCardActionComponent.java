/*
 * Builds the injector that fills the AddressManager field of GetInsertCardRequestParamsAction. A
 * caller gets a Builder from builder(), must hand it a non-null InsertCardActionModule, and then
 * calls build(). The private constructor runs initialize, which turns the module into a provider
 * and wraps that provider in a members injector. injectInsertCardAction then passes each action to
 * that injector. Every method first asks AndroidInstantRuntime whether its key is supported; if it
 * is, the receiver and arguments go to ipc$dispatch and that result is returned instead of the
 * local body.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerInsertCardActionComponent implements InsertCardActionComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, so the constructor's null-builder check
     * only runs with assertions enabled.
     */
    private static final boolean assertionsOff = (!DaggerInsertCardActionComponent.class.desiredAssertionStatus());
    private Provider<AddressManager> appServiceProvider;
    private MembersInjector<GetInsertCardRequestParamsAction> membersInjector;

    static {
        ReportUtil.addClassCallTime(-2034664008);
        ReportUtil.addClassCallTime(1966717518);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until insertCardActionModule is called; build reads it to decide whether
         * construction may go on.
         */
        private InsertCardActionModule module;

        static {
            ReportUtil.addClassCallTime(-977068913);
        }

        private Builder() {
        }

        public InsertCardActionComponent build() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16934")) {
                if (this.module == null) {
                    // The module is required because initialize reads builder.module to create the
                    // AddressManager provider.
                    throw new IllegalStateException("insertCardAction_DaggerModule must be set");
                }
                return new DaggerInsertCardActionComponent(this);
            }
            return (InsertCardActionComponent) change.ipc$dispatch("16934", new Object[]{this});
        }

        public Builder insertCardActionModule(InsertCardActionModule insertCardActionModule) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16942")) {
                if (insertCardActionModule == null) {
                    // A null module is rejected here, so build's later null check only catches a
                    // builder whose setter was never called.
                    throw new NullPointerException("insertCardAction_DaggerModule");
                }
                this.module = insertCardActionModule;
                return this;
            }
            return (Builder) change.ipc$dispatch("16942", new Object[]{this, insertCardActionModule});
        }
    }

    private DaggerInsertCardActionComponent(Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // The providers and the injector are ready once the constructor returns, so inject calls
        // never see unset fields.
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16866")) {
            return new Builder();
        }
        return (Builder) change.ipc$dispatch("16866", new Object[0]);
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16885")) {
            this.appServiceProvider = InsertCardActionModule_ProvideAppServiceFactory.create(builder.module);
            // The provider must exist before this line because it is passed into the injector; the
            // no-op injector comes first in the argument list.
            this.membersInjector = GetInsertCardRequestParamsAction_MembersInjector.create(MembersInjectors.noOp(), this.appServiceProvider);
            return;
        }
        change.ipc$dispatch("16885", new Object[]{this, builder});
    }

    @Override
    public void injectInsertCardAction(GetInsertCardRequestParamsAction getInsertCardRequestParamsAction) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16905")) {
            // membersInjector is always set by initialize during construction, so this only runs
            // on a built component.
            this.membersInjector.injectMembers(getInsertCardRequestParamsAction);
        } else {
            change.ipc$dispatch("16905", new Object[]{this, getInsertCardRequestParamsAction});
        }
    }
}
