/*
 * Wires a QqLoginManager's dependencies from a QqModule. The Builder must hold a module before
 * build(). initialize derives the Application and AccountService providers from the module and
 * passes them into a QqMembersInjector, which inject() runs on every manager given to it.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class QqApiComponent implements QqComponent {
    private Provider<Application> applicationProvider;
    private Provider<AccountService> bizProvider;
    private MembersInjector<QqLoginManager> membersInjector;

    private QqApiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both providers must be assigned before QqMembersInjector.create, which captures them for
     * later injections.
     */
    private void initialize(final Builder builder) {
        this.applicationProvider = QqApplicationFactory.create(builder.qqApiModule);
        this.bizProvider = QqAccountManagerFactory.create(builder.qqApiModule);
        this.membersInjector = QqMembersInjector.create(applicationProvider, bizProvider);
    }

    @Override
    public void inject(QqLoginManager loginManager) {
        membersInjector.injectMembers(loginManager);
    }

    public static final class Builder {
        private QqModule qqApiModule;

        private Builder() {
        }

        public QqComponent build() {
            // Rejects a build with no module; qqApiModule(null) is rejected earlier with a
            // NullPointerException.
            if (qqApiModule == null) {
                throw new IllegalStateException("qQApi_DaggerModule must be set");
            }
            return new QqApiComponent(this);
        }

        public Builder qqApiModule(QqModule qqApiModule) {
            if (qqApiModule == null) {
                throw new NullPointerException("qQApi_DaggerModule");
            }
            this.qqApiModule = qqApiModule;
            return this;
        }
    }
}
