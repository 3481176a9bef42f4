/*
 * Builds the object that fills the exchangePopupRequester field of an UltronPopupWindowActivity. A
 * caller gets a Builder from builder() and must give it a module before build(). build() passes
 * the Builder to the private constructor, whose initialize() wraps that module in a provider
 * factory and wraps the factory in a members injector. inject() then hands the activity to that
 * injector. Each method here first reads the static $ipChange field; when it holds an IpChange,
 * the method forwards its arguments to ipc$dispatch and returns that result instead of running its
 * own body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;

public final class DaggerUltronPopupWindowActivity_DaggerComponent implements UltronPopupWindowActivity_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * Created once in initialize(). Each get() on it calls the module's provide method again, so
     * this component keeps no cached instance.
     */
    private Provider<ExchangePopupRequester> provideExchangePopupRequesterProvider;

    /**
     * Built over MembersInjectors.noOp() as the supertype injector, so this component injects
     * nothing declared on BasePopupWindowActivity.
     */
    private MembersInjector<UltronPopupWindowActivity> ultronPopupWindowActivityMembersInjector;

    static {
        ReportUtil.addClassCallTime(-933793576);
        ReportUtil.addClassCallTime(1878477442);
    }

    private DaggerUltronPopupWindowActivity_DaggerComponent(Builder builder) {
        // The constructor is reached only through build(), which has already refused a builder
        // without a module; the assert itself runs only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange $ipChange = DaggerUltronPopupWindowActivity_DaggerComponent.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (Builder) $ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/entertao/DaggerUltronPopupWindowActivity_DaggerComponent$Builder;", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/entertao/DaggerUltronPopupWindowActivity_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the next line, because the members injector captures this
        // field's current value when it is created.
        this.provideExchangePopupRequesterProvider = UltronPopupWindowActivity_DaggerModule_ProvideExchangePopupRequesterFactory.create(builder.ultronPopupWindowActivity_DaggerModule);
        this.ultronPopupWindowActivityMembersInjector = UltronPopupWindowActivity_MembersInjector.create(MembersInjectors.noOp(), this.provideExchangePopupRequesterProvider);
    }

    @Override // me.ele.booking.ui.checkout.dynamic.entertao.UltronPopupWindowActivity_DaggerComponent
    public void inject(UltronPopupWindowActivity ultronPopupWindowActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity;)V", new Object[]{this, ultronPopupWindowActivity});
        } else {
            // The injector calls the provider on every inject, so injecting the same activity
            // twice assigns its field a second time.
            this.ultronPopupWindowActivityMembersInjector.injectMembers(ultronPopupWindowActivity);
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        /**
         * Must be non-null before build(). The setter rejects null, so this field is either unset
         * or holds a real module.
         */
        private UltronPopupWindowActivity_DaggerModule ultronPopupWindowActivity_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1739853905);
        }

        private Builder() {
        }

        /**
         * Returns the same builder so calls can chain. Calling it again replaces the module stored
         * before.
         */
        public Builder ultronPopupWindowActivity_DaggerModule(UltronPopupWindowActivity_DaggerModule ultronPopupWindowActivity_DaggerModule) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("ultronPopupWindowActivity_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/entertao/DaggerUltronPopupWindowActivity_DaggerComponent$Builder;", new Object[]{this, ultronPopupWindowActivity_DaggerModule});
            } else if (ultronPopupWindowActivity_DaggerModule == null) {
                throw new NullPointerException("ultronPopupWindowActivity_DaggerModule");
            } else {
                this.ultronPopupWindowActivity_DaggerModule = ultronPopupWindowActivity_DaggerModule;
                return this;
            }
        }

        public UltronPopupWindowActivity_DaggerComponent build() {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (UltronPopupWindowActivity_DaggerComponent) $ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity_DaggerComponent;", new Object[]{this});
            } else if (this.ultronPopupWindowActivity_DaggerModule != null) {
                return new DaggerUltronPopupWindowActivity_DaggerComponent(this);
            } else {
                // Reached when build() runs before the module setter was ever called.
                throw new IllegalStateException("ultronPopupWindowActivity_DaggerModule must be set");
            }
        }
    }
}
