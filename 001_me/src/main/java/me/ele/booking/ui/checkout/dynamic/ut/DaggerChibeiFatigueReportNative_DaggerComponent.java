/*
 * Implements ChibeiFatigueReportNative_DaggerComponent by wiring a UserService provider to a
 * members injector. Callers get a Builder from builder(), must set a non-null
 * ChibeiFatigueReportNative_DaggerModule, and then call build(). The private constructor then runs
 * initialize, which creates the provider factory over that module and the injector over that
 * provider. After that, every inject call reuses the same injector, and the injector asks the
 * module for a UserService on each injection.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class DaggerChibeiFatigueReportNative_DaggerComponent implements ChibeiFatigueReportNative_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Both fields are assigned only in initialize and are not changed afterwards.
     */
    private MembersInjector<ChibeiFatigueReportNative> chibeiFatigueReportNativeMembersInjector;
    private Provider<UserService> provideUserServiceProvider;

    static {
        ReportUtil.addClassCallTime(388315750);
        ReportUtil.addClassCallTime(601610192);
        $assertionsDisabled = (!DaggerChibeiFatigueReportNative_DaggerComponent.class.desiredAssertionStatus());
    }

    /**
     * Holds the single module until build(). It can be created only through builder(), because its
     * constructor is private.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private ChibeiFatigueReportNative_DaggerModule chibeiFatigueReportNative_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1019851971);
        }

        private Builder() {
        }

        public Builder chibeiFatigueReportNative_DaggerModule(ChibeiFatigueReportNative_DaggerModule chibeiFatigueReportNative_DaggerModule) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Builder) change.ipc$dispatch("chibeiFatigueReportNative_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ut/DaggerChibeiFatigueReportNative_DaggerComponent$Builder;", new Object[]{this, chibeiFatigueReportNative_DaggerModule});
            }
            // A null module is rejected at once with a NullPointerException naming the setter.
            // Calling the setter again replaces the earlier module.
            if (chibeiFatigueReportNative_DaggerModule == null) {
                throw new NullPointerException("chibeiFatigueReportNative_DaggerModule");
            }
            this.chibeiFatigueReportNative_DaggerModule = chibeiFatigueReportNative_DaggerModule;
            return this;
        }

        public ChibeiFatigueReportNative_DaggerComponent build() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (ChibeiFatigueReportNative_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative_DaggerComponent;", new Object[]{this});
            }
            // build() refuses to go on if the setter was never called, so initialize can read the
            // module without a null check of its own.
            if (this.chibeiFatigueReportNative_DaggerModule == null) {
                throw new IllegalStateException("chibeiFatigueReportNative_DaggerModule must be set");
            }
            return new DaggerChibeiFatigueReportNative_DaggerComponent(this);
        }
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Builder) change.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ut/DaggerChibeiFatigueReportNative_DaggerComponent$Builder;", new Object[0]);
        }
        return new Builder();
    }

    /**
     * The builder null check runs only when assertions are enabled, but build() always passes
     * itself, so the argument is non-null on that path.
     */
    private DaggerChibeiFatigueReportNative_DaggerComponent(Builder builder) {
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ut/DaggerChibeiFatigueReportNative_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
        // The provider is created before the injector because the injector keeps the provider it
        // is given. Swapping these two lines would pass a null provider: that throws
        // AssertionError with assertions enabled, or fails with a NullPointerException on the
        // first inject with them disabled.
        this.provideUserServiceProvider = ChibeiFatigueReportNative_DaggerModule_ProvideUserServiceFactory.create(builder.chibeiFatigueReportNative_DaggerModule);
        this.chibeiFatigueReportNativeMembersInjector = ChibeiFatigueReportNative_MembersInjector.create(this.provideUserServiceProvider);
    }

    @Override
    public void inject(ChibeiFatigueReportNative target) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative;)V", new Object[]{this, target});
            return;
        }
        // Delegates entirely to the injector built in initialize. A null target reaches
        // ChibeiFatigueReportNative_MembersInjector and fails there with a NullPointerException.
        this.chibeiFatigueReportNativeMembersInjector.injectMembers(target);
    }
}
