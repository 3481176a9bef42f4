/*
 * Wires a TaobaoLoginManager's dependencies from a TaobaoModule. The Builder must be given a
 * module before build(). initialize then derives an Application provider and an AccountService
 * provider from that module and combines them into one members injector, which inject() applies to
 * each manager passed in.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class DaggerTaobaoComponent implements TaobaoComponent {
    private Provider<Application> applicationProvider;
    private Provider<AccountService> bizProvider;
    private MembersInjector<TaobaoLoginManager> membersInjector;

    private DaggerTaobaoComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order matters: both providers must exist before the injector is created, because the
     * injector keeps them and reads them on each injection.
     */
    private void initialize(final Builder builder) {
        this.applicationProvider = TaobaoApplicationFactory.create(builder.taobaoModule);
        this.bizProvider = TaobaoAccountManagerFactory.create(builder.taobaoModule);
        this.membersInjector = TaobaoMembersInjector.create(applicationProvider, bizProvider);
    }

    @Override
    public void inject(TaobaoLoginManager loginManager) {
        membersInjector.injectMembers(loginManager);
    }

    public static final class Builder {
        private TaobaoModule taobaoModule;

        private Builder() {
        }

        public TaobaoComponent build() {
            // A missing module is reported at build time, not at the first injection; passing null
            // to the setter fails earlier with a NullPointerException.
            if (taobaoModule == null) {
                throw new IllegalStateException("taobaoApi_DaggerModule must be set");
            }
            return new DaggerTaobaoComponent(this);
        }

        public Builder taobaoModule(TaobaoModule taobaoModule) {
            if (taobaoModule == null) {
                throw new NullPointerException("taobaoApi_DaggerModule");
            }
            this.taobaoModule = taobaoModule;
            return this;
        }
    }
}
