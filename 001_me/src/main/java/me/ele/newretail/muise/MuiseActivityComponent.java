/*
 * Builds a hand-wired component: the Builder insists on a MuiseActivityModule, and the constructor
 * turns that module into providers. The activity provider feeds the template-name provider. The
 * name, service and shop providers are then combined into one members injector, which inject
 * applies to each MuiseActivity.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.shop.xsl.muise.MusPageManager;
import me.ele.newretail.shop.xsl.ShopDetailComponent;

public final class MuiseActivityComponent implements MuiseComponent {
    private Provider<Activity> activityProvider;


    private MuiseActivityComponent(Builder builder) {
        assert builder != null;
        initProviders(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initProviders(final Builder builder) {


        // Must be assigned first, because the name provider on the next step captures this field's
        // current value.
        this.activityProvider = MuiseActivityFactory.create(builder.module);


        this.nameProvider = TemplateNameFactory.create(builder.module, this.activityProvider);


        this.modelProvider = ShopMuiseServiceFactory.create(builder.module);


        this.presenterProvider = ShopServiceFactory.create(builder.module);


        // The no-op super injector means no superclass fields of MuiseActivity are injected; only
        // the three provided members are set.
        this.activityInjector = MuiseActivityMembersInjector.create(MembersInjectors.noOp(), this.nameProvider, this.modelProvider, this.presenterProvider);


    }

    private Provider<String> nameProvider;
    private Provider<MusPageManager> modelProvider;
    private Provider<ShopDetailComponent> presenterProvider;
    private MembersInjector<MuiseActivity> activityInjector;

    @Override
    public void inject(MuiseActivity activity) {
        activityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private MuiseActivityModule module;

        private Builder() {
        }

        public MuiseComponent build() {
            // A missing module is caught here, before any provider is created from it.
            if (module == null) {
                throw new IllegalStateException("muiseActivity_DaggerModule must be set");
            }
            return new MuiseActivityComponent(this);
        }

        public Builder setModule(MuiseActivityModule module) {
            // A null module is rejected at once rather than being stored and failing later in
            // build.
            if (module == null) {
                throw new NullPointerException("muiseActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
