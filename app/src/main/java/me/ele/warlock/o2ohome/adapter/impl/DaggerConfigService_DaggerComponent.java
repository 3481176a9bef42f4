/*
 * Concrete ConfigService_DaggerComponent: its Builder requires a ConfigService_DaggerModule,
 * construction wires a factory over that module into a members injector, and inject hands a
 * ConfigService to that injector. The module setter must be called before build, which otherwise
 * throws IllegalStateException.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.ConfigProvider2;

public final class DaggerConfigService_DaggerComponent implements
    ConfigService_DaggerComponent {
    private Provider<ConfigProvider2> provideOrangeServiceProvider;

    private MembersInjector<ConfigService> configServiceMembersInjector;

    private DaggerConfigService_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the provider must exist before the members injector that wraps it is created.
     */
    private void initialize(final Builder builder) {

        this.provideOrangeServiceProvider =
            ConfigService_DaggerModule_ProvideOrangeServiceFactory.create(builder.configService_DaggerModule);

        this.configServiceMembersInjector =
            ConfigService_MembersInjector.create(provideOrangeServiceProvider);
    }

    @Override
    public void inject(ConfigService configService) {
        configServiceMembersInjector.injectMembers(configService);
    }

    public static final class Builder {
        private ConfigService_DaggerModule configService_DaggerModule;

        private Builder() {
        }

        public ConfigService_DaggerComponent build() {
            // Null is rejected twice: the setter throws NullPointerException on null, and build
            // throws if the setter was never called.
            if (configService_DaggerModule == null) {
                throw new IllegalStateException("configService_DaggerModule must be set");
            }
            return new DaggerConfigService_DaggerComponent(this);
        }

        public Builder configService_DaggerModule(ConfigService_DaggerModule module) {
            if (module == null) {
                throw new NullPointerException("configService_DaggerModule");
            }
            this.configService_DaggerModule = module;
            return this;
        }
    }
}
