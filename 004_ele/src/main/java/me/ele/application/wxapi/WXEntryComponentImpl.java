/*
 * Dagger component implementation whose builder requires a WXEntryModule. Construction wraps that
 * module in a provider and passes the provider to a members injector for WXEntryActivity, and
 * inject then hands the activity to that injector.
 */
package me.ele.application.wxapi;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.IntentHandler;
import me.ele.base.ui.BaseActivity;

public final class WXEntryComponentImpl implements WXEntryComponent {
    private Provider<IntentHandler> wxApiProvider;

    private MembersInjector<WXEntryActivity> wXEntryActivityMembersInjector;

    private WXEntryComponentImpl(WXEntryComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static WXEntryComponentBuilder builder() {
        return new WXEntryComponentBuilder();
    }

    private void initialize(final WXEntryComponentBuilder builder) {
        // The provider must exist before the injector is created, because the injector keeps it.
        // The provider is unscoped, so each injection asks the module again.
        this.wxApiProvider = WxApiFactory.create(builder.wXEntryActivity_DaggerModule);
        // The supertype injector is a no-op, so this component leaves BaseActivity's own fields
        // untouched.
        this.wXEntryActivityMembersInjector =
                WXEntryMembersInjector.create(
                        MembersInjectors.<BaseActivity>noOp(), wxApiProvider);
    }

    @Override
    public void inject(WXEntryActivity wXEntryActivity) {
        wXEntryActivityMembersInjector.injectMembers(wXEntryActivity);
    }

    public static final class WXEntryComponentBuilder {
        private WXEntryModule wXEntryActivity_DaggerModule;

        private WXEntryComponentBuilder() {
        }

        public WXEntryComponent build() {
            // Fails fast when the setter was never called. The setter rejects null, so a module
            // that has been set is never null.
            if (wXEntryActivity_DaggerModule == null) {
                throw new IllegalStateException("wXEntryActivity_DaggerModule must be set");
            }
            return new WXEntryComponentImpl(this);
        }

        public WXEntryComponentBuilder wXEntryActivity_DaggerModule(
                WXEntryModule wXEntryActivity_DaggerModule) {
            if (wXEntryActivity_DaggerModule == null) {
                throw new NullPointerException("wXEntryActivity_DaggerModule");
            }
            this.wXEntryActivity_DaggerModule = wXEntryActivity_DaggerModule;
            return this;
        }
    }
}
