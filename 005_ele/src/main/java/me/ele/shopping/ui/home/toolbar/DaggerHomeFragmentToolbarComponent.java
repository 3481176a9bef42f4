/*
 * Builds the toolbar component from a module: the builder demands a module, initialize wraps that
 * module in a provider of UserService2, and that provider is fed into a members injector that
 * inject later runs against each HomeFragmentToolbar. The provider and the injector are created
 * once per component and reused for every inject call.
 */
package me.ele.shopping.ui.home.toolbar;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;

public final class DaggerHomeFragmentToolbarComponent implements HomeFragmentToolbarComponent {
    private MembersInjector<HomeFragmentToolbar> homeFragmentToolbarMembersInjector;

    private Provider<UserService2> toolbarServiceProvider;

    /**
     * Only reachable through Builder.build, which has already rejected a missing module, so
     * initialize can read builder.module without a null check.
     */
    private DaggerHomeFragmentToolbarComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.toolbarServiceProvider = ToolbarServiceFactory.create(builder.module);

        // The no-op supertype injector means nothing is injected into the LinearLayout part, so
        // only the UserService2 field gets filled.
        this.homeFragmentToolbarMembersInjector = HomeFragmentToolbar_MembersInjector.create(
                (MembersInjector) MembersInjectors.noOp(), toolbarServiceProvider);
    }

    @Override
    public void inject(HomeFragmentToolbar homeFragmentToolbar) {
        homeFragmentToolbarMembersInjector.injectMembers(homeFragmentToolbar);
    }

    public static final class Builder {
        private HomeFragmentToolbarModule module;

        private Builder() {
        }

        public HomeFragmentToolbarComponent build() {
            if (module == null) {
                throw new IllegalStateException("homeFragmentToolbar_DaggerModule must be set");
            }
            return new DaggerHomeFragmentToolbarComponent(this);
        }

        public Builder setModule(HomeFragmentToolbarModule module) {
            if (module == null) {
                throw new NullPointerException("homeFragmentToolbar_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
