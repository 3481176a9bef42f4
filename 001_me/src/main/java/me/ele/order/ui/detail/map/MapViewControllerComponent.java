/*
 * Injects an OrderMapController with an OrderApi: the builder demands an OrderBizModule,
 * initialize turns it into an OrderApi provider and then a members injector over that provider,
 * and inject hands each controller to that injector.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class MapViewControllerComponent implements MapComponent2 {
    private Provider<OrderApi> presenterProvider;

    private MembersInjector<OrderMapController> membersInjector;

    private MapViewControllerComponent(MapViewControllerBuilder builder) {
        // Checked only when the JVM runs with assertions enabled.
        assert builder != null;
        initialize(builder);
    }

    public static MapViewControllerBuilder builder() {
        return new MapViewControllerBuilder();
    }

    private void initialize(final MapViewControllerBuilder builder) {

        // The provider must exist before the next line, since the members injector is created
        // around it.
        this.presenterProvider = OrderBizProviderFactory.create(builder.daggerModule);

        this.membersInjector = OrderBizMembersInjector.create(presenterProvider);

    }


    @Override
    public void inject(OrderMapController mapMarkerPresenter) {
        membersInjector.injectMembers(mapMarkerPresenter);
    }

    public static final class MapViewControllerBuilder {
        private OrderBizModule daggerModule;

        private MapViewControllerBuilder() {
        }

        public MapComponent2 build() {
            // Fails fast when setDaggerModule was never called, because initialize needs the
            // module to create the provider.
            if (daggerModule == null) {
                throw new IllegalStateException("mapViewController_DaggerModule must be set");
            }
            return new MapViewControllerComponent(this);
        }

        public MapViewControllerBuilder setDaggerModule(OrderBizModule daggerModule) {
            if (daggerModule == null) {
                throw new NullPointerException("mapViewController_DaggerModule");
            }
            this.daggerModule = daggerModule;
            return this;
        }
    }
}
