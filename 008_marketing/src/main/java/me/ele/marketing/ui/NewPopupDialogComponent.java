/*
 * Injects NewPopupDialog instances. A Builder must be given a non-null NewPopupDialogModule before
 * build. initialize then makes a router provider from that module and wraps it in a members
 * injector. inject hands each dialog to that injector.
 */
package me.ele.marketing.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

public final class NewPopupDialogComponent implements NewPopupDialogComponent2 {

    private Provider<ActivityRouter2> routerProvider;

    private MembersInjector<NewPopupDialog> newPopupDialogMembersInjector;

    private NewPopupDialogComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // The provider is created once per component, and every later inject call goes through it.
        this.routerProvider = NewPopupDialogUserFactory.create(builder.newPopupDialogModule);

        // The supertype injector is a no-op, so injection sets only what
        // NewPopupDialogMembersInjector sets from the router provider.
        this.newPopupDialogMembersInjector = NewPopupDialogMembersInjector.create(MembersInjectors.<NewPopupDialog>noOp(), routerProvider);
    }

    @Override
    public void inject(NewPopupDialog dialog) {
        newPopupDialogMembersInjector.injectMembers(dialog);
    }

    public static final class Builder {
        private NewPopupDialogModule newPopupDialogModule;

        private Builder() {
        }

        public NewPopupDialogComponent2 build() {
            // The module can only be set through module, so a builder that never received one
            // fails here rather than inside initialize.
            if (newPopupDialogModule == null) {
                throw new IllegalStateException("newPopupDialog_DaggerModule must be set");
            }
            return new NewPopupDialogComponent(this);
        }

        public Builder module(NewPopupDialogModule newPopupDialogModule) {
            // A null is rejected as soon as it is passed, so build's check catches only a module
            // that was never set.
            if (newPopupDialogModule == null) {
                throw new NullPointerException("newPopupDialog_DaggerModule");
            }
            this.newPopupDialogModule = newPopupDialogModule;
            return this;
        }
    }
}
