/*
 * Builds the Dagger component that wires CheckoutPresenter3. The Builder takes a required
 * CheckoutPresenter3_DaggerModule, build() creates the component, and the constructor's initialize
 * step turns that module into three factory providers and one members injector. inject then passes
 * a presenter to that injector, which fills its three requester fields. The calls must come in the
 * order builder(), checkoutPresenter3_DaggerModule(...), build(), then inject. Each method first
 * checks the static $ipChange hook and, when it is set, forwards the call to ipc$dispatch.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerCheckoutPresenter3_DaggerComponent implements CheckoutPresenter3_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * Assigned once in initialize, from the three provider fields below, so those fields must
     * already be set when it is created.
     */
    private MembersInjector<CheckoutPresenter3> checkoutPresenter3MembersInjector;

    /**
     * All three factories are created over the same module instance held by the Builder.
     */
    private Provider<BuildRequester3> provideBuildRequester3Provider;

    private Provider<AdjustRequester3> provideAdjustRequester3Provider;

    private Provider<SubmitRequester3> provideSubmitRequester3Provider;

    static {
        ReportUtil.addClassCallTime(1988995448);
        ReportUtil.addClassCallTime(-1620583666);
    }

    /**
     * This constructor is private, so it is reached only through Builder.build, which has already
     * checked that a module is set.
     */
    private DaggerCheckoutPresenter3_DaggerComponent(Builder builder) {

        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Builder) change.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/DaggerCheckoutPresenter3_DaggerComponent$Builder;", new Object[0]) : new Builder();
    }

    /**
     * The providers are assigned first because the injector created last reads those fields; if
     * the order were reversed, the injector would receive null providers.
     */
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/DaggerCheckoutPresenter3_DaggerComponent$Builder;)V", new Object[]{this, builder});
        }
        else {
            this.provideBuildRequester3Provider = CheckoutPresenter3_DaggerModule_ProvideBuildRequester3Factory.create(builder.checkoutPresenter3_DaggerModule);
            this.provideAdjustRequester3Provider = CheckoutPresenter3_DaggerModule_ProvideAdjustRequester3Factory.create(builder.checkoutPresenter3_DaggerModule);
            this.provideSubmitRequester3Provider = CheckoutPresenter3_DaggerModule_ProvideSubmitRequester3Factory.create(builder.checkoutPresenter3_DaggerModule);
            this.checkoutPresenter3MembersInjector = CheckoutPresenter3_MembersInjector.create(provideBuildRequester3Provider, provideAdjustRequester3Provider, provideSubmitRequester3Provider);
        }
    }

    /**
     * The component does no work of its own here and defers entirely to the injector.
     */
    @Override
    public void inject(CheckoutPresenter3 checkoutPresenter3) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3;)V", new Object[]{this, checkoutPresenter3});
        }
        else {
            checkoutPresenter3MembersInjector.injectMembers(checkoutPresenter3);
        }
    }

    /**
     * The Builder holds the one module that every component built from it will share.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        private CheckoutPresenter3_DaggerModule checkoutPresenter3_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1401915471);
        }

        private Builder() {

        }

        /**
         * Without a module, build throws IllegalStateException. Each successful call returns a new
         * component over the same module.
         */
        public CheckoutPresenter3_DaggerComponent build() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (CheckoutPresenter3_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3_DaggerComponent;", new Object[]{this});
            }
            else {
                if (checkoutPresenter3_DaggerModule == null) {
                    throw new IllegalStateException("checkoutPresenter3_DaggerModule must be set");
                }
                return new DaggerCheckoutPresenter3_DaggerComponent(this);
            }
        }

        /**
         * A null argument throws NullPointerException and keeps any module set earlier. Calling it
         * again replaces the module. It returns this, so calls can be chained into build().
         */
        public Builder checkoutPresenter3_DaggerModule(CheckoutPresenter3_DaggerModule checkoutPresenter3_DaggerModule) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (Builder) change.ipc$dispatch("checkoutPresenter3_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/entertao/request/DaggerCheckoutPresenter3_DaggerComponent$Builder;", new Object[]{this, checkoutPresenter3_DaggerModule});
            }
            else {
                if (checkoutPresenter3_DaggerModule == null) {
                    throw new NullPointerException("checkoutPresenter3_DaggerModule");
                }
                else {
                    this.checkoutPresenter3_DaggerModule = checkoutPresenter3_DaggerModule;
                    return this;
                }
            }
        }
    }
}
