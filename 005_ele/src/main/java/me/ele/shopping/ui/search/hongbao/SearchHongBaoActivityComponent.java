/*
 * Dagger component that fills SearchHongBaoActivity's image, sn and color fields. Its builder
 * requires a SearchHongBaoModule. initialize builds an activity provider from that module, then
 * the image, sn and color providers on top of it. Those three providers are wired into the
 * activity's members injector, with no superclass injection.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchHongBaoActivityComponent implements SearchHongBaoComponent
{
    private Provider<Activity> activityProvider;

    private Provider<String> imageProvider;

    private Provider<String> snProvider;

    private Provider<Integer> colorProvider;

    private MembersInjector<SearchHongBaoActivity> activityInjector;

    private SearchHongBaoActivityComponent(Builder builder) {
        // The builder is only reachable through Builder.build, which has already rejected a
        // missing module; this assert is an extra check that runs only with assertions enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the activity provider must exist before the three extra providers that take
     * it as input, and all three before the members injector that receives them.
     */
    private void initialize(final Builder builder) {
        this.activityProvider = ActivityFactory.create(builder.daggerModule);
        this.imageProvider = ImageFactory.create(builder.daggerModule, activityProvider);
        this.snProvider = SnFactory.create(builder.daggerModule, activityProvider);
        this.colorProvider = ColorFactory.create(builder.daggerModule, activityProvider);
        // The noOp injector means nothing is injected for the activity's superclass before its own
        // fields.
        this.activityInjector = SearchHongBaoActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            imageProvider,
            snProvider,
            colorProvider
        );
    }

    @Override
    public void inject(SearchHongBaoActivity activity) {
        activityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private SearchHongBaoModule daggerModule;

        private Builder() {
        }

        /**
         * build refuses to run without a module, so setDaggerModule must be called first; each
         * build returns a new component.
         */
        public SearchHongBaoComponent build() {
            if (daggerModule == null) {
                throw new IllegalStateException("searchHongBaoActivity_DaggerModule must be set");
            }
            return new SearchHongBaoActivityComponent(this);
        }

        public Builder setDaggerModule(SearchHongBaoModule daggerModule) {
            // A null module is rejected here, at the setter, rather than later at build time.
            if (daggerModule == null) {
                throw new NullPointerException("searchHongBaoActivity_DaggerModule");
            }
            this.daggerModule = daggerModule;
            return this;
        }
    }
}
