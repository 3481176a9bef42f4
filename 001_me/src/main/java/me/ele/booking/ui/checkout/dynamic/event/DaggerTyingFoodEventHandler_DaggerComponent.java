/*
 * Builds the object that supplies a ServerCartService to a TyingFoodEventHandler. The required
 * order is: builder(), then a non-null TyingFoodEventHandler_DaggerModule passed to the setter,
 * then build(). The constructor calls initialize, which turns the module into a provider and then
 * into a members injector. inject hands a handler to that injector. Before running its own body,
 * every method except the constructor checks the static $ipChange field. If it holds an IpChange,
 * the call is forwarded with its arguments to ipc$dispatch.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.cart.ServerCartService;

public final class DaggerTyingFoodEventHandler_DaggerComponent implements TyingFoodEventHandler_DaggerComponent {
    /**
     * Holds the inverse of desiredAssertionStatus; when true, the constructor's null check on the
     * builder is skipped.
     */
    private static final boolean $assertionsOff;
    public static transient volatile IpChange $ipChange;
    /**
     * Filled in initialize; it reaches ServerCartService through the module stored in the builder.
     */
    private Provider<ServerCartService> provideServerCartServiceProvider;
    /**
     * Built from the provider above, so it must be created second; inject uses it directly.
     */
    private MembersInjector<TyingFoodEventHandler> tyingFoodEventHandlerMembersInjector;

    static {
        // Registers the class with ReportUtil at load time, passing the numeric arguments as
        // given.
        ReportUtil.addClassCallTime(297433412);
        ReportUtil.addClassCallTime(687319534);
        $assertionsOff = !DaggerTyingFoodEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerTyingFoodEventHandler_DaggerComponent(Builder builder) {
        // A null builder throws AssertionError only while assertions are on; the builder path
        // never passes null.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        AssertionError assertionError = new AssertionError();
        throw assertionError;
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // Shared guard: the local body runs only while $ipChange is null.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final Builder builder = new Builder();
            return builder;
        }
        final Builder builder2 = (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/event/DaggerTyingFoodEventHandler_DaggerComponent$Builder;", new Object[0]);
        return builder2;
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The module comes straight from the builder; build has already checked that it is
            // set.
            this.provideServerCartServiceProvider = TyingFoodEventHandler_DaggerModule_ProvideServerCartServiceFactory.create(builder.tyingFoodEventHandler_DaggerModule);
            // The supertype injector is a no-op, so the handler's only injected dependency here is
            // the ServerCartService provider.
            this.tyingFoodEventHandlerMembersInjector = TyingFoodEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideServerCartServiceProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/event/DaggerTyingFoodEventHandler_DaggerComponent$Builder;)V", new Object[] { this, builder });
    }

    @Override
    public void inject(final TyingFoodEventHandler tyingFoodEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Depends on the injector set during construction, so call it only on an instance
            // returned by build.
            this.tyingFoodEventHandlerMembersInjector.injectMembers(tyingFoodEventHandler);
            return;
        }
        ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler;)V", new Object[] { this, tyingFoodEventHandler });
    }

    public static final class Builder
    {
        public static transient volatile IpChange $ipChange;
        private TyingFoodEventHandler_DaggerModule tyingFoodEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(2131086363);
        }

        private Builder() {
        }

        public TyingFoodEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // If the setter was never called, this throws IllegalStateException instead of
                // constructing a component.
                if (this.tyingFoodEventHandler_DaggerModule != null) {
                    final DaggerTyingFoodEventHandler_DaggerComponent daggerTyingFoodEventHandler_DaggerComponent = new DaggerTyingFoodEventHandler_DaggerComponent(this);
                    return daggerTyingFoodEventHandler_DaggerComponent;
                }
                final IllegalStateException ex = new IllegalStateException("tyingFoodEventHandler_DaggerModule must be set");
                throw ex;
            }
            else {
                final TyingFoodEventHandler_DaggerComponent tyingFoodEventHandler_DaggerComponent = (TyingFoodEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler_DaggerComponent;", new Object[] { this });
                return tyingFoodEventHandler_DaggerComponent;
            }
        }

        public Builder tyingFoodEventHandler_DaggerModule(final TyingFoodEventHandler_DaggerModule tyingFoodEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Passing null throws NullPointerException with the parameter name; a value set
                // earlier cannot be cleared this way.
                if (tyingFoodEventHandler_DaggerModule != null) {
                    this.tyingFoodEventHandler_DaggerModule = tyingFoodEventHandler_DaggerModule;
                    // Returning this allows chaining, as in
                    // builder().tyingFoodEventHandler_DaggerModule(m).build().
                    return this;
                }
                final NullPointerException ex = new NullPointerException("tyingFoodEventHandler_DaggerModule");
                throw ex;
            }
            else {
                final Builder builder = (Builder) ipChange.ipc$dispatch("tyingFoodEventHandler_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/event/DaggerTyingFoodEventHandler_DaggerComponent$Builder;", new Object[] { this, tyingFoodEventHandler_DaggerModule });
                return builder;
            }
        }
    }
}
