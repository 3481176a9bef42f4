/*
 * Wires injection for the settings activity. The builder takes one module; initialize wraps it in
 * three factories (tracker, settings, device binding) and passes them, with a no-op parent
 * injector, to the members injector that injectActivity runs. Because the factories call the
 * module on each get, every injection fetches its services anew.
 */
package me.ele.application.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.application.SettingManager;
import me.ele.application.push.DeviceBindService;
import me.ele.base.ActivityTracker;

public final class GeneralSettingsActivityComponentImpl implements GeneralSettingsActivityComponent {

    private Provider<ActivityTracker> baseProvider;


    private Provider<SettingManager> appProvider;


    private Provider<DeviceBindService> pushProvider;


    private MembersInjector<GeneralSettingsActivity> injector;


    /**
     * Only reached through Builder.build, which has already rejected a missing module.
     */
    private GeneralSettingsActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(Builder builder) {

        // All three providers share the same module instance taken from the builder.
        this.baseProvider = BaseServiceFactory.create(builder.module);

        this.appProvider = AppServiceFactory.create(builder.module);

        this.pushProvider = PushServiceFactory.create(builder.module);

        // MembersInjectors.noOp() makes the BaseActionBarActivity step of injection do nothing.
        this.injector = GeneralSettingsActivityMembersInjector.create(MembersInjectors.noOp(), this.baseProvider, this.appProvider, this.pushProvider);
    }


    @Override
    public void injectActivity(GeneralSettingsActivity activity) {
        injector.injectMembers(activity);
    }


    public static final class Builder {
        private GeneralSettingsActivityModule module;

        private Builder() {
        }


        /**
         * setModule must have been called first; otherwise this throws IllegalStateException.
         */
        public GeneralSettingsActivityComponent build() {
            if (module == null) {
                throw new IllegalStateException("generalSettingsActivity_DaggerModule must be set");
            }
            return new GeneralSettingsActivityComponentImpl(this);
        }


        /**
         * Rejects null at once, so build only needs to test whether a module was set; a second
         * call replaces the first module, and this is returned for chaining.
         */
        public Builder setModule(GeneralSettingsActivityModule module) {
            if (module == null) {
                throw new NullPointerException("generalSettingsActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
