/*
 * Wires SearchTransitionHelper's dependencies: the builder receives a SearchTransitionModule,
 * build checks that it was set, and the constructor wraps that module in an activity factory and a
 * service factory and then combines both into a members injector. inject hands a helper to that
 * injector, which fills its activity and router fields.
 */
package me.ele.foodchannel.search;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchBarModule;

public final class DaggerSearchTransitionComponent implements SearchTransitionComponent {
    private Provider<AppCompatActivity> activityProvider;
    private Provider<SearchBarModule> serviceProvider;
    private MembersInjector<SearchTransitionHelper> membersInjector;

    private DaggerSearchTransitionComponent(DaggerSearchTransitionComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerSearchTransitionComponentBuilder builder() {
        return new DaggerSearchTransitionComponentBuilder();
    }

    /**
     * Order matters: both providers must exist before the members injector is created, because the
     * injector keeps the provider references passed to it here.
     */
    private void initialize(final DaggerSearchTransitionComponentBuilder builder) {
        this.activityProvider = ActivityFactory.create(builder.module);
        this.serviceProvider = ServiceFactory2.create(builder.module);
        this.membersInjector = SearchTransitionHelper_MembersInjector.create(activityProvider, serviceProvider);
    }

    @Override
    public void inject(SearchTransitionHelper object) {
        membersInjector.injectMembers(object);
    }

    public static final class DaggerSearchTransitionComponentBuilder {
        private SearchTransitionModule module;

        private DaggerSearchTransitionComponentBuilder() {
        }

        public SearchTransitionComponent build() {
            // Fails fast when setModule was never called, since the factories would otherwise be
            // handed a null module.
            if (module == null) {
                throw new IllegalStateException("channelSearchTransitionHelper_DaggerModule must be set");
            }
            return new DaggerSearchTransitionComponent(this);
        }

        public DaggerSearchTransitionComponentBuilder setModule(SearchTransitionModule module) {
            if (module == null) {
                throw new NullPointerException("channelSearchTransitionHelper_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
