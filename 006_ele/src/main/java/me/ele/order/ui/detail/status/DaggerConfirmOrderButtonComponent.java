/*
 * Component that injects a ConfirmOrderButton. The builder must be given a ConfirmOrderModule,
 * initialize wires a provider built from that module into a members injector, and inject delegates
 * to that injector. The provider and injector are built once per component and reused for every
 * inject call.
 */
package me.ele.order.ui.detail.status;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerConfirmOrderButtonComponent implements ConfirmOrderButtonComponent {
    private Provider<OrderBizApi> bizProvider;
    private MembersInjector<ConfirmOrderButton> membersInjector;

    private DaggerConfirmOrderButtonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bizProvider = ConfirmOrderModuleFactory.create(builder.module);
        // The StatusButton part is a no-op, so only the ConfirmOrderButton injector sets fields.
        this.membersInjector = ConfirmOrderButtonMembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override
    public void inject(ConfirmOrderButton confirmOrderButton) {
        this.membersInjector.injectMembers(confirmOrderButton);
    }

    public static final class Builder {
        private ConfirmOrderModule module;

        private Builder() {
        }

        public ConfirmOrderButtonComponent build() {
            // build fails with IllegalStateException if module was never called, while
            // module(null) throws NullPointerException at once.
            if (module == null) {
                throw new IllegalStateException("confirmOrderButton_DaggerModule must be set");
            }
            return new DaggerConfirmOrderButtonComponent(this);
        }

        public Builder module(ConfirmOrderModule module) {
            if (module == null) {
                throw new NullPointerException("confirmOrderButton_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
