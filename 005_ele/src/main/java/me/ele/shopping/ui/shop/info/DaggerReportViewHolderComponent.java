/*
 * Dagger component that fills a ShopInfoViewHolder.ReportViewHolder. The Builder must be given a
 * ShopInfoModule, and the constructor wires a UserService provider from it and a members injector
 * around that provider. Each inject call hands the target to that injector. The provider and the
 * injector are built once per component and reused by every inject.
 */
package me.ele.shopping.ui.shop.info;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class DaggerReportViewHolderComponent implements ShopInfoComponent {
    private MembersInjector<ShopInfoViewHolder.ReportViewHolder> membersInjector;

    private Provider<UserService> accountServiceProvider;

    private DaggerReportViewHolderComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.accountServiceProvider = ShopInfoModuleFactory.create(builder.reportViewHolderModule);

        // ShopInfoViewHolder itself is given a no-op members injector here, and the account
        // provider built just above is passed in alongside it.
        this.membersInjector = ReportViewHolderMembersInjector2.create(MembersInjectors.<ShopInfoViewHolder>noOp(), accountServiceProvider);
    }

    @Override
    public void inject(ShopInfoViewHolder.ReportViewHolder target) {
        membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private ShopInfoModule reportViewHolderModule;

        private Builder() {
        }

        public ShopInfoComponent build() {
            // build fails fast with IllegalStateException when the module setter was never called,
            // so initialize never reads a null module.
            if (reportViewHolderModule == null) {
                throw new IllegalStateException("shopInfoViewHolder_ReportViewHolder_DaggerModule must be set");
            }
            return new DaggerReportViewHolderComponent(this);
        }

        public Builder reportViewHolderModule(ShopInfoModule reportViewHolderModule) {
            if (reportViewHolderModule == null) {
                throw new NullPointerException("shopInfoViewHolder_ReportViewHolder_DaggerModule");
            }
            this.reportViewHolderModule = reportViewHolderModule;
            return this;
        }
    }
}
