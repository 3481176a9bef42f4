/*
 * Builds a Dagger component that injects a ServerCartService into TyingFoodEventHandler3
 * instances. A caller gets a Builder, supplies a TyingFoodEventHandler3_DaggerModule, and calls
 * build. The component constructor then runs initialize, which wraps the module in a provider and
 * hands that provider to a members injector. inject passes each handler to that injector. Every
 * public method first reads $ipChange, and when it holds an IpChange the call goes to ipc$dispatch
 * instead of the local body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.cart.ServerCartService;

@SuppressWarnings("unchecked")
public final class DaggerTyingFoodEventHandler3_DaggerComponent implements TyingFoodEventHandler3_DaggerComponent {
    /**
     * A null value fails the instanceof test, so the local code runs. Otherwise each method passes
     * a signature string and an argument array to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which also disables the constructor's null
     * check on the builder.
     */
    private static final boolean $assertionsOff;
    private Provider<ServerCartService> provideServerCartServiceProvider;
    /**
     * Assigned in initialize, which the constructor calls before returning. inject reads it, so a
     * component from build is ready to use.
     */
    private MembersInjector<TyingFoodEventHandler3> tyingFoodEventHandler3MembersInjector;

    static {
        // Records the class load with ReportUtil, passing the numeric ids as they are.
        ReportUtil.addClassCallTime(575659780);
        ReportUtil.addClassCallTime(-1218885286);
        $assertionsOff = !DaggerTyingFoodEventHandler3_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerTyingFoodEventHandler3_DaggerComponent(Builder builder) {
        // With assertions on, a null builder raises AssertionError. With assertions off, it
        // reaches initialize and fails with NullPointerException when its module field is read.
        if ($assertionsOff || (builder != null)) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        // Each call returns a new, empty Builder.
        return (Builder) (!(change instanceof IpChange) ? new Builder() : change.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/DaggerTyingFoodEventHandler3_DaggerComponent$Builder;", new Object[0]));
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/DaggerTyingFoodEventHandler3_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
        // Must run before the next step, because the members injector is built around this
        // provider.
        this.provideServerCartServiceProvider = TyingFoodEventHandler3_DaggerModule_ProvideServerCartServiceFactory.create(builder.tyingFoodEventHandler3_DaggerModule);
        // The no-op injector means no fields of a supertype are filled; only the ServerCartService
        // dependency from the provider is injected.
        this.tyingFoodEventHandler3MembersInjector = TyingFoodEventHandler3_MembersInjector.create(MembersInjectors.noOp(), this.provideServerCartServiceProvider);
    }

    @Override // me.ele.booking.ui.checkout.dynamic.entertao.event.TyingFoodEventHandler3_DaggerComponent
    public void inject(TyingFoodEventHandler3 tyingFoodEventHandler3) {
        IpChange change = $ipChange;
        if (!(change instanceof IpChange)) {
            this.tyingFoodEventHandler3MembersInjector.injectMembers(tyingFoodEventHandler3);
        } else {
            change.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3;)V", new Object[]{this, tyingFoodEventHandler3});
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Must be non-null before build is called.
         */
        private TyingFoodEventHandler3_DaggerModule tyingFoodEventHandler3_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1572434395);
        }

        private Builder() {
        }

        public Builder tyingFoodEventHandler3_DaggerModule(TyingFoodEventHandler3_DaggerModule tyingFoodEventHandler3_DaggerModule) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (Builder) change.ipc$dispatch("tyingFoodEventHandler3_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/entertao/event/DaggerTyingFoodEventHandler3_DaggerComponent$Builder;", new Object[]{this, tyingFoodEventHandler3_DaggerModule});
            } else if (tyingFoodEventHandler3_DaggerModule != null) {
                this.tyingFoodEventHandler3_DaggerModule = tyingFoodEventHandler3_DaggerModule;
                return this;
            } else {
                throw new NullPointerException("tyingFoodEventHandler3_DaggerModule");
            }
        }

        public TyingFoodEventHandler3_DaggerComponent build() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (TyingFoodEventHandler3_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3_DaggerComponent;", new Object[]{this});
            } else if (this.tyingFoodEventHandler3_DaggerModule != null) {
                return new DaggerTyingFoodEventHandler3_DaggerComponent(this);
            } else {
                throw new IllegalStateException("tyingFoodEventHandler3_DaggerModule must be set");
            }
        }
    }
}
