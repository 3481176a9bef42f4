/*
 * Implements TablewareDialogComponent by building a CheckoutManager provider and an OrderCache
 * provider from one TablewareDialogModule. Both providers go to TablewareDialogInjector together
 * with a no-op superclass injector. inject forwards a TablewareDialog to that injector. A Builder
 * holding a non-null module is required before any of this runs.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

public final class DaggerTablewareDialogComponent implements TablewareDialogComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private Provider<OrderCache> orderCacheProvider;
    private MembersInjector<TablewareDialog> tablewareDialogMembersInjector;

    private DaggerTablewareDialogComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.bookingServiceProvider = TablewareBizFactory.create(builder.module);

        this.orderCacheProvider = TablewareOrderCacheFactory.create(builder.module);

        // The superclass step is a no-op. The raw cast lets the untyped noOp injector stand in for
        // the dialog's superclass injector.
        this.tablewareDialogMembersInjector = TablewareDialogInjector.create((MembersInjector) MembersInjectors.noOp(), bookingServiceProvider, orderCacheProvider);
    }

    @Override
    public void inject(TablewareDialog dialog) {
        tablewareDialogMembersInjector.injectMembers(dialog);
    }

    public static final class Builder {
        private TablewareDialogModule module;

        private Builder() {
        }

        public TablewareDialogComponent build() {
            // The module must be set first, because both factories created in initialize take it.
            if (module == null) {
                throw new IllegalStateException("tablewareDialog_DaggerModule must be set");
            }
            return new DaggerTablewareDialogComponent(this);
        }

        public Builder setModule(TablewareDialogModule module) {
            // A null module is rejected when it is set rather than at build, so build's check only
            // catches a missing setModule call.
            if (module == null) {
                throw new NullPointerException("tablewareDialog_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
