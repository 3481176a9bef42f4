/*
 * Builds the Dagger component that fills the injected fields of PayMethodViewHolder2. A caller
 * takes a Builder from builder(), must give it a non-null PayMethodViewHolder2_DaggerModule, and
 * then calls build(). The constructor runs initialize, which wraps the module in a UserService
 * factory and an OrderCache factory and passes both to the generated members injector. inject then
 * hands the view holder to that injector. While the static $ipChange field holds an IpChange, each
 * method other than the constructors forwards its call and arguments to ipc$dispatch instead of
 * running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.UserService;

public final class DaggerPayMethodViewHolder2_DaggerComponent implements PayMethodViewHolder2_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * Holds the negation of desiredAssertionStatus, so the null-builder check in the constructor
     * runs only when assertions are enabled for this class.
     */
    private static final boolean assertionsDisabled;
    /**
     * Created last in initialize from the two provider fields below. inject reads it, so it must
     * be set before inject is called, and the constructor does this through initialize.
     */
    private MembersInjector<PayMethodViewHolder2> payMethodViewHolder2MembersInjector;
    private Provider<OrderCache> provideOrderCacheProvider;
    private Provider<UserService> provideUserServiceProvider;

    static {
        // Passes fixed identifiers to ReportUtil.addClassCallTime once, as the class is
        // initialized, before assertionsDisabled is computed.
        ReportUtil.addClassCallTime(1683116734);
        ReportUtil.addClassCallTime(961270292);
        assertionsDisabled = !DaggerPayMethodViewHolder2_DaggerComponent.class.desiredAssertionStatus();
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private PayMethodViewHolder2_DaggerModule payMethodViewHolder2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-179205227);
        }

        private Builder() {
        }

        /**
         * Refuses to build until the module setter has run, and throws IllegalStateException
         * otherwise. Each call creates a new component that reads the same stored module reference
         * from this builder.
         */
        public PayMethodViewHolder2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (PayMethodViewHolder2_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/PayMethodViewHolder2_DaggerComponent;", new Object[]{this});
            } else if (this.payMethodViewHolder2_DaggerModule != null) {
                return new DaggerPayMethodViewHolder2_DaggerComponent(this);
            } else {
                throw new IllegalStateException("payMethodViewHolder2_DaggerModule must be set");
            }
        }

        /**
         * Rejects null with a NullPointerException naming the module, and returns this for
         * chaining. A second call replaces the stored module.
         */
        public Builder payMethodViewHolder2_DaggerModule(PayMethodViewHolder2_DaggerModule payMethodViewHolder2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("payMethodViewHolder2_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/PayMethodViewHolder2_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerPayMethodViewHolder2_DaggerComponent$Builder;", new Object[]{this, payMethodViewHolder2_DaggerModule});
            } else if (payMethodViewHolder2_DaggerModule != null) {
                this.payMethodViewHolder2_DaggerModule = payMethodViewHolder2_DaggerModule;
                return this;
            } else {
                throw new NullPointerException("payMethodViewHolder2_DaggerModule");
            }
        }
    }

    /**
     * Only Builder.build calls this, passing itself. The AssertionError path can fire only when
     * assertions are on and the builder is null.
     */
    private DaggerPayMethodViewHolder2_DaggerComponent(Builder builder) {
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerPayMethodViewHolder2_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both factories are created before the members injector because the injector receives
            // the current provider references when it is created. Reversing the order would hand
            // it null providers.
            this.provideUserServiceProvider = PayMethodViewHolder2_DaggerModule_ProvideUserServiceFactory.create(builder.payMethodViewHolder2_DaggerModule);
            this.provideOrderCacheProvider = PayMethodViewHolder2_DaggerModule_ProvideOrderCacheFactory.create(builder.payMethodViewHolder2_DaggerModule);
            this.payMethodViewHolder2MembersInjector = PayMethodViewHolder2_MembersInjector.create(this.provideUserServiceProvider, this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerPayMethodViewHolder2_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(PayMethodViewHolder2 payMethodViewHolder2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Delegates field filling to the injector built in initialize, which was given the
            // UserService provider and then the OrderCache provider.
            this.payMethodViewHolder2MembersInjector.injectMembers(payMethodViewHolder2);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/PayMethodViewHolder2;)V", new Object[]{this, payMethodViewHolder2});
        }
    }
}
