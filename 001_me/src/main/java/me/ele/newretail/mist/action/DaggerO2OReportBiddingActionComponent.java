/*
 * Builds the injector for ReportBiddingDataAction, supplying it with an AddressManager and an
 * AccountFacade. A caller gets a Builder, passes a non-null ServiceModule2 through
 * o2OReportBiddingActionModule, then calls build(). The constructor's initialize creates both
 * providers from that module and passes them to the action's members injector. inject hands each
 * action to that injector. Each method checks AndroidInstantRuntime with its own key and, when
 * supported, forwards to ipc$dispatch in place of its own body.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerO2OReportBiddingActionComponent implements ActionComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off for this class, which skips the null-builder check in the
     * constructor.
     */
    private static final boolean assertionsOff = (!DaggerO2OReportBiddingActionComponent.class.desiredAssertionStatus());
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<AddressManager> appServiceProvider;
    private MembersInjector<ReportBiddingDataAction> membersInjector;

    static {
        ReportUtil.addClassCallTime(-352362742);
        ReportUtil.addClassCallTime(-297184480);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Null until the setter is called; build throws IllegalStateException if it is still null.
         */
        private ServiceModule2 module;

        static {
            ReportUtil.addClassCallTime(-1199338527);
        }

        private Builder() {
        }

        public ActionComponent build() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16755")) {
                if (this.module == null) {
                    throw new IllegalStateException("o2OReportBiddingAction_DaggerModule must be set");
                }
                return new DaggerO2OReportBiddingActionComponent(this);
            }
            return (ActionComponent) change.ipc$dispatch("16755", new Object[]{this});
        }

        public Builder o2OReportBiddingActionModule(ServiceModule2 serviceModule2) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16764")) {
                if (serviceModule2 == null) {
                    // A null module fails fast here with NullPointerException, before build is
                    // ever reached.
                    throw new NullPointerException("o2OReportBiddingAction_DaggerModule");
                }
                this.module = serviceModule2;
                return this;
            }
            return (Builder) change.ipc$dispatch("16764", new Object[]{this, serviceModule2});
        }
    }

    private DaggerO2OReportBiddingActionComponent(Builder builder) {
        if (!assertionsOff && builder == null) {
            // The constructor is private and only called from build with a non-null builder, so
            // this check guards direct misuse under assertions.
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16880")) {
            return new Builder();
        }
        return (Builder) change.ipc$dispatch("16880", new Object[0]);
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16892")) {
            this.appServiceProvider = ServiceModule_ProvideServiceFactory.create(builder.module);
            // Both providers are created from the same module instance, and both must exist before
            // the injector is created on the next line.
            this.accountServiceProvider = ServiceModule_ProvideAccountServiceFactory.create(builder.module);
            // The address provider is passed before the account provider, so the injector's
            // argument order follows this order.
            this.membersInjector = ReportBiddingDataAction_MembersInjector.create(this.appServiceProvider, this.accountServiceProvider);
            return;
        }
        change.ipc$dispatch("16892", new Object[]{this, builder});
    }

    @Override
    public void inject(ReportBiddingDataAction reportBiddingDataAction) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16910")) {
            // Delegates all field filling to the injector built in initialize.
            this.membersInjector.injectMembers(reportBiddingDataAction);
        } else {
            change.ipc$dispatch("16910", new Object[]{this, reportBiddingDataAction});
        }
    }
}
