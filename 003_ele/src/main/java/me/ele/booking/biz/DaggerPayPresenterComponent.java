/*
 * Injection component for PayPresenter built on a single BookingModule. initialize wires the
 * providers as a chain, Application into aa into TransactionApi, plus a separate UserService
 * provider, and inject hands the presenter to PayPresenterMembersInjector, which sets its two
 * fields.
 */
package me.ele.booking.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.api.TransactionApi;

import retrofit2.aa;

public final class DaggerPayPresenterComponent implements PayPresenterComponent {

    private Provider<aa> retrofitProvider;
    private Provider<TransactionApi> bookingApiProvider;
    private MembersInjector<PayPresenter> payPresenterMembersInjector;
    private Provider<Application> applicationProvider;
    private Provider<UserService> userServiceProvider;

    private DaggerPayPresenterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Order matters here: each factory below receives a provider field assigned above as an
        // argument, so reordering would pass null into it.
        this.applicationProvider = ApplicationFactory.create(builder.bookingModule);

        this.retrofitProvider = RetrofitFactory.create(builder.bookingModule, applicationProvider);

        this.bookingApiProvider = BookingApiFactory.create(builder.bookingModule, retrofitProvider);

        this.userServiceProvider = AppServiceFactory.create(builder.bookingModule);

        this.payPresenterMembersInjector = PayPresenterMembersInjector.create(bookingApiProvider,
                userServiceProvider);
    }

    @Override
    public void injectPayPresenter(PayPresenter presenter) {
        payPresenterMembersInjector.injectMembers(presenter);
    }

    public static final class Builder {
        private BookingModule bookingModule;

        private Builder() {
        }

        public PayPresenterComponent build() {
            // build() refuses to run until setModule has supplied a non-null BookingModule,
            // throwing IllegalStateException otherwise.
            if (bookingModule == null) {
                throw new IllegalStateException("payServiceImpl_DaggerModule must be set");
            }
            return new DaggerPayPresenterComponent(this);
        }

        public Builder setModule(BookingModule module) {
            // Null is rejected immediately with NullPointerException, so the check in build() only
            // catches a setModule that was never called.
            if (module == null) {
                throw new NullPointerException("payServiceImpl_DaggerModule");
            }
            this.bookingModule = module;
            return this;
        }

    }
}
