/*
 * Builds the object graph for the network-check screen: the builder demands a NetDoctorModule,
 * initialize wires a UserService provider from it into the activity's members injector, and inject
 * hands an activity to that injector. setNetDoctorModule must be called before build, or build
 * throws.
 */
package me.ele.application.ui.tools;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.base.ui.BaseActionBarActivity;

public final class DaggerNetDoctorComponent implements NetDoctorComponent {
    private Provider<UserService> userServiceProvider;

    private MembersInjector<NetDoctorActivity> netDoctorActivityMembersInjector;

    private DaggerNetDoctorComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Unscoped: each get asks the module again, so every injection performs a fresh service
        // lookup.
        this.userServiceProvider = ProvideAccountServiceFactory.create(builder.netDoctorModule);
        // The no-op super injector means this component fills no BaseActionBarActivity fields.
        this.netDoctorActivityMembersInjector =
                NetDoctorActivityMembersInjector.create(MembersInjectors.<BaseActionBarActivity>noOp(), userServiceProvider);
    }

    @Override
    public void inject(NetDoctorActivity netDoctorActivity) {
        netDoctorActivityMembersInjector.injectMembers(netDoctorActivity);
    }

    public static final class Builder {
        private NetDoctorModule netDoctorModule;

        private Builder() {
        }

        public NetDoctorComponent build() {
            // Fails here, at build time, rather than later at injection time with a null module.
            if (netDoctorModule == null) {
                throw new IllegalStateException("netDoctorActivity_DaggerModule must be set");
            }
            return new DaggerNetDoctorComponent(this);
        }

        public Builder setNetDoctorModule(NetDoctorModule netDoctorModule) {
            if (netDoctorModule == null) {
                throw new NullPointerException("netDoctorActivity_DaggerModule");
            }
            this.netDoctorModule = netDoctorModule;
            return this;
        }
    }
}
