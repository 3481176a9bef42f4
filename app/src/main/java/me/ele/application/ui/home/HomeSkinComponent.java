/*
 * Wires a HomeConfigManager's injected members from a HomeModule. Callers obtain a builder and
 * must set the module, then build. Building creates a provider of SkinConfigBiz from that module
 * and a members injector that uses it. injectHomeConfig then fills in a given HomeConfigManager
 * through that injector.
 */
package me.ele.application.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.biz.SkinConfigBiz;

public final class HomeSkinComponent implements HomeConfigComponent {
    /**
     * Created once in initialize and shared by the members injector, so every injection reads from
     * the same provider.
     */
    private Provider<SkinConfigBiz> skinConfigurationManager;
    private MembersInjector<HomeConfigManager> skinConfigurationMembersInjector;

    private HomeSkinComponent(HomeSkinComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static HomeSkinComponentBuilder builder() {
        return new HomeSkinComponentBuilder();
    }

    /**
     * The provider must be created before the injector, because the injector is built around it.
     */
    private void initialize(final HomeSkinComponentBuilder builder) {

        this.skinConfigurationManager = HomeModuleProvideServiceFactory.create(builder.skinConfigurationManagerModule);

        this.skinConfigurationMembersInjector = HomeConfigManagerMembersInjector.create(skinConfigurationManager);
    }

    @Override
    public void injectHomeConfig(HomeConfigManager homeConfigManager) {
        // Each call injects into the passed manager; the component can be reused for many
        // managers.
        skinConfigurationMembersInjector.injectMembers(homeConfigManager);
    }

    public static final class HomeSkinComponentBuilder {
        private HomeModule skinConfigurationManagerModule;

        private HomeSkinComponentBuilder() {
        }

        public HomeConfigComponent build() {
            // Building without a module fails fast here rather than later inside initialize.
            if (skinConfigurationManagerModule == null) {
                throw new IllegalStateException("skinConfigurationManager_DaggerModule must be set");
            }
            return new HomeSkinComponent(this);
        }

        public HomeSkinComponentBuilder setSkinConfigurationManagerModule(HomeModule skinConfigurationManagerModule) {
            // Rejects null immediately, so an unset module and an explicit null are reported by
            // different exceptions.
            if (skinConfigurationManagerModule == null) {
                throw new NullPointerException("skinConfigurationManager_DaggerModule");
            }
            this.skinConfigurationManagerModule = skinConfigurationManagerModule;
            return this;
        }
    }
}
