/*
 * Dagger implementation of AppComponent2 that AppComponentBuilder uses. It turns one AppModule2
 * into three factories, for the Application, UserService and BizService, and passes them to
 * VersionManagerMembersInjector. That injector copies their values into a VersionManager on each
 * inject call. A module must be set on the builder before build().
 */
package me.ele.application;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.application.biz.BizService;

public final class DaggerAppVersionComponent implements AppComponent2 {
    private Provider<Application> applicationProvider;

    private Provider<UserService> userManagerProvider;

    private Provider<BizService> bizServiceProvider;

    private MembersInjector<VersionManager> membersInjector;

    private DaggerAppVersionComponent(DaggerAppVersionComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerAppVersionComponentBuilder builder() {
        return new DaggerAppVersionComponentBuilder();
    }

    /**
     * Initializes the providers and the members injector.
     */
    private void initialize(final DaggerAppVersionComponentBuilder builder) {
        // All three factories share one module instance and so read the same ContextHolder. They
        // are passed to the injector in the order application, user service, biz service, which
        // matches its constructor.
        this.applicationProvider =
                AppModuleApplicationFactory.create(builder.appVersionManagerModule);
        this.userManagerProvider =
                AppModuleUserManagerFactory.create(builder.appVersionManagerModule);
        this.bizServiceProvider =
                AppModuleBizFactory.create(builder.appVersionManagerModule);
        this.membersInjector =
                VersionManagerMembersInjector.create(applicationProvider, userManagerProvider, bizServiceProvider);
    }

    @Override
    public void inject(VersionManager versionManager) {
        membersInjector.injectMembers(versionManager);
    }

    public static final class DaggerAppVersionComponentBuilder {
        private AppModule2 appVersionManagerModule;

        private DaggerAppVersionComponentBuilder() {
        }

        public AppComponent2 build() {
            if (appVersionManagerModule == null) {
                // This is reached when setAppVersionManagerModule was never called.
                throw new IllegalStateException("appVersionManager_DaggerModule must be set");
            }
            return new DaggerAppVersionComponent(this);
        }

        public DaggerAppVersionComponentBuilder setAppVersionManagerModule(
                AppModule2 appVersionManagerModule) {
            if (appVersionManagerModule == null) {
                // Null is refused when it is set, so build() only has to detect a setter that was
                // never called.
                throw new NullPointerException("appVersionManager_DaggerModule");
            }
            this.appVersionManagerModule = appVersionManagerModule;
            return this;
        }
    }
}
