/*
 * Assembles the injection graph for FatigueReportEventHandler. The builder must receive a
 * FatigueReportEventHandler_DaggerModule before build. initialize then wraps that module in a
 * factory that supplies AccountService, and creates a members injector that combines that factory
 * with a no-op injector for the MageXEventHandler supertype. inject hands the handler to that
 * injector, which sets its userService field.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.magex2.event.MageXEventHandler;
import me.ele.service.account.AccountService;

public final class DaggerFatigueReportEventHandler_DaggerComponent implements FatigueReportEventHandler_DaggerComponent {
    public Provider<AccountService> provideUserServiceProvider;

    public MembersInjector<FatigueReportEventHandler> fatigueReportEventHandlerMembersInjector;

    private DaggerFatigueReportEventHandler_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the provider must exist before the members injector is created, because
     * create receives it as an argument. The supertype step is a no-op because nothing is injected
     * into MageXEventHandler here.
     */
    private void initialize(final Builder builder) {
        this.provideUserServiceProvider = FatigueReportEventHandler_DaggerModule_ProvideUserServiceFactory.create(builder.fatigueReportEventHandler_DaggerModule);
        this.fatigueReportEventHandlerMembersInjector = FatigueReportEventHandler_MembersInjector.create(MembersInjectors.<MageXEventHandler>noOp(), provideUserServiceProvider);
    }

    @Override
    public void inject(FatigueReportEventHandler fatigueReportEventHandler) {
        fatigueReportEventHandlerMembersInjector.injectMembers(fatigueReportEventHandler);
    }

    public static final class Builder {
        public FatigueReportEventHandler_DaggerModule fatigueReportEventHandler_DaggerModule;

        private Builder() {
        }

        public FatigueReportEventHandler_DaggerComponent build() {
            // build refuses to run without a module, so a component is never built without a
            // source for its AccountService provider.
            if (fatigueReportEventHandler_DaggerModule == null) {
                throw new IllegalStateException("fatigueReportEventHandler_DaggerModule must be set");
            }
            return new DaggerFatigueReportEventHandler_DaggerComponent(this);
        }

        public Builder fatigueReportEventHandler_DaggerModule(FatigueReportEventHandler_DaggerModule fatigueReportEventHandler_DaggerModule) {
            if (fatigueReportEventHandler_DaggerModule == null) {
                throw new NullPointerException("fatigueReportEventHandler_DaggerModule");
            }
            this.fatigueReportEventHandler_DaggerModule = fatigueReportEventHandler_DaggerModule;
            return this;
        }
    }
}
