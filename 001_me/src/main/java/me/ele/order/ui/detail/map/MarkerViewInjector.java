/*
 * Builds an injector that hands a MarkerView an AccountFacade provider. Callers get a Builder from
 * builder() and give it an AccountModule through setMarkerViewModule. They then call build(),
 * which passes the builder to the private constructor, where initialize turns the module into a
 * provider and wraps it in a members injector that inject applies to each MarkerView. Each method
 * first asks AndroidInstantRuntime whether the IpChange field handles its key and, if so, returns
 * what ipc$dispatch gives instead of running its own body.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MarkerViewInjector implements MarkerViewComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null check on the builder.
     */
    private static final boolean $assertionsOff;
    private Provider<AccountFacade> accountProvider;
    /**
     * Set once in initialize and reused by every inject call.
     */
    private MembersInjector<MarkerView> markerViewMembersInjector;

    static {
        ReportUtil.addClassCallTime(56426012);
        ReportUtil.addClassCallTime(-278172110);
        $assertionsOff = !MarkerViewInjector.class.desiredAssertionStatus();
    }

    private MarkerViewInjector(Builder builder) {
        // With assertions enabled a null builder fails here with AssertionError; with them off it
        // goes on into initialize.
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40750")) {
            return (Builder) ipChange.ipc$dispatch("40750", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40752")) {
            ipChange.ipc$dispatch("40752", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the members injector is created, since it is passed in; a
        // Dagger no-op injector fills the first argument.
        this.accountProvider = AccountServiceFactory2.create(builder.markerViewModule);
        this.markerViewMembersInjector = MarkerViewMembersInjector.create(MembersInjectors.noOp(), this.accountProvider);
    }

    @Override // me.ele.order.ui.detail.map.MarkerViewComponent
    public void inject(MarkerView markerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40760")) {
            ipChange.ipc$dispatch("40760", new Object[]{this, markerView});
            return;
        }
        this.markerViewMembersInjector.injectMembers(markerView);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until setMarkerViewModule is called, and build throws while it is null.
         */
        private AccountModule markerViewModule;

        static {
            ReportUtil.addClassCallTime(295827699);
        }

        private Builder() {
        }

        public MarkerViewComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40782")) {
                return (MarkerViewComponent) ipChange.ipc$dispatch("40782", new Object[]{this});
            }
            if (this.markerViewModule == null) {
                throw new IllegalStateException("markerView_DaggerModule must be set");
            }
            return new MarkerViewInjector(this);
        }

        /**
         * Null is rejected here, so the check in build only catches a module that was never set;
         * returning this allows builder().setMarkerViewModule(module).build().
         */
        public Builder setMarkerViewModule(AccountModule accountModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40793")) {
                return (Builder) ipChange.ipc$dispatch("40793", new Object[]{this, accountModule});
            }
            if (accountModule == null) {
                throw new NullPointerException("markerView_DaggerModule");
            }
            this.markerViewModule = accountModule;
            return this;
        }
    }
}
