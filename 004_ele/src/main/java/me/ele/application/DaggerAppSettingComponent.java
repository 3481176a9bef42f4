/*
 * Dagger component that fills the injected fields of a SettingManager. The builder must be given
 * an AppModule before build(). Construction wires two providers made from that module into
 * SettingManagerMembersInjector, and each inject call reads values through them.
 */
package me.ele.application;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityTracker;

public final class DaggerAppSettingComponent implements AppComponent {
    private Provider<Application> applicationProvider;

    private Provider<ActivityTracker> appSettingProvider;

    private MembersInjector<SettingManager> membersInjector;

    private DaggerAppSettingComponent(DaggerAppSettingComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerAppSettingComponentBuilder builder() {
        return new DaggerAppSettingComponentBuilder();
    }

    /**
     * Initializes the providers and the members injector.
     */
    private void initialize(final DaggerAppSettingComponentBuilder builder) {
        // Providers are created once per component, all from the same module, so every inject call
        // on this component reads through that one module.
        this.applicationProvider =
                ApplicationFactory.create(builder.appSettingManagerModule);
        this.appSettingProvider =
                PushServiceFactory.create(builder.appSettingManagerModule);
        this.membersInjector =
                SettingManagerMembersInjector.create(applicationProvider, appSettingProvider);
    }

    @Override
    public void inject(SettingManager setting) {
        membersInjector.injectMembers(setting);
    }

    public static final class DaggerAppSettingComponentBuilder {
        private AppModule appSettingManagerModule;

        private DaggerAppSettingComponentBuilder() {
        }

        public AppComponent build() {
            if (appSettingManagerModule == null) {
                // Calling build() without a module fails here at once, not later at the first
                // inject.
                throw new IllegalStateException("appSettingManager_DaggerModule must be set");
            }
            return new DaggerAppSettingComponent(this);
        }

        public DaggerAppSettingComponentBuilder setAppSettingManagerModule(
                AppModule appSettingManagerModule) {
            if (appSettingManagerModule == null) {
                // Null is rejected when it is set, so build() only has to detect a setter that was
                // never called.
                throw new NullPointerException("appSettingManager_DaggerModule");
            }
            this.appSettingManagerModule = appSettingManagerModule;
            return this;
        }
    }
}
