package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AddressService;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

/**
 * Injects IMManager's members from an IMManagerModule. It can only be created through Builder,
 * which requires the module.
 */
public final class ImLocalManagerComponent implements IMManagerComponent {
    private Provider<OrderBizApi> managerProvider;
    private Provider<AddressService> chatProvider;
    private Provider<UserService> userServiceProvider;
    private MembersInjector<IMManager> membersInjector;

    private ImLocalManagerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * All three providers must exist before the members injector is created. The injector takes
     * them in this order: order, address, user.
     */
    private void initialize(final Builder builder) {

        this.managerProvider = OrderServiceFactory.create(builder.daggerModule);

        this.chatProvider = AddressServiceFactory.create(builder.daggerModule);

        this.userServiceProvider = SessionFactory.create(builder.daggerModule);

        this.membersInjector = OrderMembersInjector.create(managerProvider, chatProvider, userServiceProvider);
    }

    @Override
    public void inject(IMManager iMManager) {
        membersInjector.injectMembers(iMManager);
    }

    public static final class Builder {
        private IMManagerModule daggerModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when no module was set. setDaggerModule rejects null
         * immediately with a NullPointerException.
         */
        public IMManagerComponent build() {
            if (daggerModule == null) {
                throw new IllegalStateException("iMLocalManager_DaggerModule must be set");
            }
            return new ImLocalManagerComponent(this);
        }

        public Builder setDaggerModule(IMManagerModule daggerModule) {
            if (daggerModule == null) {
                throw new NullPointerException("iMLocalManager_DaggerModule");
            }
            this.daggerModule = daggerModule;
            return this;
        }
    }
}
