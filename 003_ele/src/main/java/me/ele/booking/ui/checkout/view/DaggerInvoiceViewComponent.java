/*
 * Wires InvoiceView injection in two layers. initialize builds CheckoutManager and OrderCache
 * providers from the InvoiceViewModule and feeds them to the CheckoutBaseView injector. It then
 * builds a UserService provider and hands both the base injector and that provider to the
 * InvoiceView injector. The same module instance in the builder backs all three providers, and
 * inject runs only the outer injector.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.CheckoutAppBizFactory;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.CheckoutBaseViewMembersInjector;
import me.ele.booking.ui.checkout.CheckoutOrderCacheFactory;

public final class DaggerInvoiceViewComponent implements InvoiceViewComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private Provider<OrderCache> orderCacheProvider;
    private MembersInjector<CheckoutBaseView> checkoutBaseViewInjector;
    private Provider<UserService> addressProvider;
    private MembersInjector<InvoiceView> invoiceViewInjector;

    private DaggerInvoiceViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The CheckoutManager and OrderCache factories come from the checkout package but are
        // still given this component's InvoiceViewModule.
        this.bookingServiceProvider = CheckoutAppBizFactory
                .create(builder.invoiceView_DaggerModule);

        this.orderCacheProvider = CheckoutOrderCacheFactory
                .create(builder.invoiceView_DaggerModule);

        // This has to be built before invoiceViewInjector, because it is passed into
        // InvoiceView_MembersInjector.create; reordering the steps would pass null there.
        this.checkoutBaseViewInjector = CheckoutBaseViewMembersInjector
                .create(MembersInjectors.noOp(), bookingServiceProvider, orderCacheProvider);

        this.addressProvider = ProvideServiceFactory.create(builder
                .invoiceView_DaggerModule);

        // The InvoiceView injector takes the base-class injector as its first argument, so one
        // inject call covers CheckoutBaseView members as well as the view's own.
        this.invoiceViewInjector = InvoiceView_MembersInjector
                .create(checkoutBaseViewInjector, addressProvider);
    }

    @Override
    public void inject(InvoiceView view) {
        invoiceViewInjector.injectMembers(view);
    }

    public static final class Builder {
        private InvoiceViewModule invoiceView_DaggerModule;

        private Builder() {
        }

        public InvoiceViewComponent build() {
            // A missing module is caught here as IllegalStateException rather than later inside
            // initialize.
            if (invoiceView_DaggerModule == null) {
                throw new IllegalStateException("invoiceView_DaggerModule must be set");
            }
            return new DaggerInvoiceViewComponent(this);
        }

        public Builder setModule(InvoiceViewModule module) {
            if (module == null) {
                throw new NullPointerException("invoiceView_DaggerModule");
            }
            this.invoiceView_DaggerModule = module;
            return this;
        }
    }
}
