/*
 * Wires TimelineDialog injection by hand. The Builder must receive a TimelineDialogModule before
 * build(). The constructor turns that module into an OrderApi provider, and inject() passes each
 * dialog to a members injector built over that provider.
 */
package me.ele.orderdetail.ui.dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.orderdetail.a.OrderApi;

public final class TimelineDialogInjector implements TimelineDialogComponent {
    private Provider<OrderApi> orderDetailServiceProvider;

    private MembersInjector<TimelineDialog> membersInjector;

    private TimelineDialogInjector(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
         return new Builder();
    }

    private void initialize(final Builder builder) {

        // The factory calls the module on each get(), so every injection asks the module for the
        // service again.
        this.orderDetailServiceProvider = ProvideOrderDetailServiceFactory.create(builder.module);

        // The no-op injector stands in for the superclass, so nothing is injected for
        // TimelineDialog's superclasses by this component.
        this.membersInjector = TimelineDialogMembersInjector.create(MembersInjectors.<TimelineDialog>noOp(), orderDetailServiceProvider);
    }

    @Override
    public void inject(TimelineDialog timelineDialog) {
        membersInjector.injectMembers(timelineDialog);
    }

    public static final class Builder {
        private TimelineDialogModule module;

        private Builder() {
        }

        public TimelineDialogComponent build() {
            // Failing here keeps build() from creating a component whose provider has no module to
            // call.
            if (module == null) {
                throw new IllegalStateException("timelineDialog_DaggerModule must be set");
            }
            return new TimelineDialogInjector(this);
        }

        public Builder setModule(TimelineDialogModule module) {
            if (module == null) {
                throw new NullPointerException("timelineDialog_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
