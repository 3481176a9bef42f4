/*
 * Hand-wires the component declared by RouteComponent. Builder takes a required RouteModule and
 * build() constructs the component. initialize turns the module into an ActivityTracker provider
 * and feeds that provider to the ShareRouter members injector. inject then passes each ShareRouter
 * to that injector.
 */
package me.ele.marketing.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ActivityTracker;

public final class RouteComponentImpl implements RouteComponent {
    private Provider<ActivityTracker> activityTrackerProvider;

    private MembersInjector<ShareRouter> shareRouterMembersInjector;

    private RouteComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Order matters: the provider must exist before the injector that is built from it on the
        // next line.
        this.activityTrackerProvider = ProvideActivityTrackerFactory.create(builder.module);

        this.shareRouterMembersInjector = ShareRouterMembersInjector.create(activityTrackerProvider);
    }

    @Override
    public void inject(ShareRouter shareRouter) {
        shareRouterMembersInjector.injectMembers(shareRouter);
    }

    public static final class Builder {
        private RouteModule module;

        private Builder() {
        }

        public RouteComponent build() {
            // Fails fast when module() was never called, so no component is built without a
            // module.
            if (module == null) {
                throw new IllegalStateException("shareRoute_DaggerModule must be set");
            }
            return new RouteComponentImpl(this);
        }

        public Builder module(RouteModule routeModule) {
            if (routeModule == null) {
                throw new NullPointerException("shareRoute_DaggerModule");
            }
            this.module = routeModule;
            return this;
        }
    }
}
