/*
 * Component for TyingController that requires a CheckoutViewModule at build time but creates no
 * providers, so inject leaves the controller's fields unchanged.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.MembersInjectors;

public final class DaggerCheckoutInitiatorComponent implements TyingControllerComponent {
    private DaggerCheckoutInitiatorComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * There are no bindings, so there is no state to set up.
     */
    private void initialize(final Builder builder) {
    }

    @Override
    public void inject(TyingController initiator) {
        // Dagger's no-op injector sets no fields on the controller.
        MembersInjectors.<TyingController>noOp().injectMembers(initiator);
    }
    
    public static final class Builder {
        private CheckoutViewModule module;
        
        private Builder() {}
        
        /**
         * Still requires a module: without one, build() throws IllegalStateException.
         */
        public TyingControllerComponent build() {
            if (module == null) {
                throw new IllegalStateException("checkoutInitiator_DaggerModule must be set");
            }
            return new DaggerCheckoutInitiatorComponent(this);
        }
        
        public Builder setModule(CheckoutViewModule module) {
            if (module == null) {
                throw new NullPointerException("checkoutInitiator_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
