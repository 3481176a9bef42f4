/*
 * Assembles the injection graph for QQApiCallbackActivity by hand. A Builder takes a required
 * QqCallbackModule, initialize wraps the module's factories in providers, and inject fills the
 * activity's QqShare, shareInfo and imagePath fields through one members injector. The shareInfo
 * and imagePath providers both read from the activity provider, so the activity factory is created
 * before them.
 */
package me.ele.marketing.share;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ShareData;

public final class QQApiCallbackActivityComponent implements QqCallbackComponent {

    private Provider<QqShare> qqShareManagerProvider;
    private Provider<Activity> activityProvider;
    private Provider<ShareData> shareInfoProvider;
    private Provider<String> imagePathProvider;
    /**
     * Built once in initialize and reused for every inject call; the noOp injector passed to it
     * first adds no injection of its own.
     */
    private MembersInjector<QQApiCallbackActivity> membersInjector;

    private QQApiCallbackActivityComponent(Builder builder) {
        // This check runs only when Java assertions are enabled; Builder.build already rejects a
        // missing module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.qqShareManagerProvider = QqCallbackModule_QqShareFactory.create(builder.module);
        this.activityProvider = QqCallbackModule_ActivityFactory.create(builder.module);
        this.shareInfoProvider =
                QqCallbackModule_ShareInfoFactory.create(builder.module, activityProvider);
        this.imagePathProvider =
                QqCallbackModule_ImagePathFactory.create(builder.module, activityProvider);
        this.membersInjector =
                QQApiCallbackActivity_MembersInjector.create(
                        MembersInjectors.<QQApiCallbackActivity>noOp(),
                        qqShareManagerProvider,
                        shareInfoProvider,
                        imagePathProvider);
    }

    @Override
    public void inject(QQApiCallbackActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private QqCallbackModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when setModule was never called, so no component is ever
         * built without a module.
         */
        public QqCallbackComponent build() {
            if (module == null) {
                throw new IllegalStateException("qQApiCallbackActivity_DaggerModule must be set");
            }
            return new QQApiCallbackActivityComponent(this);
        }

        /**
         * Rejects null at once; a later call replaces any module set earlier.
         */
        public Builder setModule(QqCallbackModule module) {
            if (module == null) {
                throw new NullPointerException("qQApiCallbackActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
