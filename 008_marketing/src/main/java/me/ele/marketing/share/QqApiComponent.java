/*
 * Component that fills the members of a QqShare from a ShareApplicationModule. The builder must be
 * given a module before build; initialize then wraps the module in an Application provider and
 * hands that provider to QqShareMembersInjector, which inject uses for each instance.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QqApiComponent implements ShareInjectorComponent {

    private Provider<Application> applicationProvider;

    private MembersInjector<QqShare> instanceMembersInjector;

    private QqApiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final Builder builder) {

        this.applicationProvider = ShareApplicationModuleFactory.create(builder.module);

        this.instanceMembersInjector = QqShareMembersInjector.create(applicationProvider);
    }

    @Override
    public void inject(QqShare instance) {
        instanceMembersInjector.injectMembers(instance);
    }

    public static final class Builder {

        private ShareApplicationModule module;

        private Builder() {
        }

        /**
         * build throws IllegalStateException when setModule was never called.
         */
        public ShareInjectorComponent build() {
            if (module == null) {
                throw new IllegalStateException("qQApi_DaggerModule must be set");
            }
            return new QqApiComponent(this);
        }

        /**
         * A null module is rejected at once with a NullPointerException, not later at build time.
         */
        public Builder setModule(ShareApplicationModule module) {
            if (module == null) {
                throw new NullPointerException("qQApi_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }
}
