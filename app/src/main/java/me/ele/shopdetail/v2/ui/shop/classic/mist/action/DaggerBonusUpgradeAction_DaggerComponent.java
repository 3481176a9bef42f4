/*
 * Dagger-built implementation of BonusUpgradeAction_DaggerComponent. A caller obtains a Builder
 * from builder(), supplies the module and calls build; the private constructor then runs
 * initialize once. initialize wires an AccountService provider from the module into a
 * BonusUpgradeAction_MembersInjector. inject just forwards each action to that injector, so after
 * construction the component holds no other state. Every public step and initialize checks the
 * static $ipChange hook first and, when it is set, hands the call to it.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountService;

public final class DaggerBonusUpgradeAction_DaggerComponent implements BonusUpgradeAction_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * AccountService provider shared with the members injector; set once in initialize.
     */
    private Provider<AccountService> provideUserServiceProvider;

    private MembersInjector<BonusUpgradeAction> bonusUpgradeActionMembersInjector;

    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(1077351078);
        ReportUtil.addClassCallTime(1650539836);
        $assertionsOff = !DaggerBonusUpgradeAction_DaggerComponent.class.desiredAssertionStatus();
    }

    /**
     * Reached only through Builder.build, which has already refused a missing module.
     */
    private DaggerBonusUpgradeAction_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerBonusUpgradeAction_DaggerComponent$Builder;", new Object[0]) : new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initialize.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerBonusUpgradeAction_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
        // Must run before the next line: the injector is created with this field's current value,
        // so swapping the two would give it a null provider.
        this.provideUserServiceProvider = BonusUpgradeAction_DaggerModule_ProvideAccountServiceFactory.create(builder.bonusUpgradeAction_DaggerModule);
        this.bonusUpgradeActionMembersInjector = BonusUpgradeAction_MembersInjector.create(this.provideUserServiceProvider);
    }

    @Override
    public void inject(BonusUpgradeAction bonusUpgradeAction) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inject.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction;)V", new Object[]{this, bonusUpgradeAction});
            return;
        }
        // The injector throws NullPointerException for a null action.
        bonusUpgradeActionMembersInjector.injectMembers(bonusUpgradeAction);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(436986749);
        }

        /**
         * Stays null until the setter is called; build checks it.
         */
        private BonusUpgradeAction_DaggerModule bonusUpgradeAction_DaggerModule;

        private Builder() {
        }

        public BonusUpgradeAction_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (BonusUpgradeAction_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction_DaggerComponent;", new Object[]{this});
            }
            // Calling build without the setter fails here instead of producing a component with no
            // module.
            if (bonusUpgradeAction_DaggerModule == null) {
                throw new IllegalStateException("bonusUpgradeAction_DaggerModule must be set");
            }
            return new DaggerBonusUpgradeAction_DaggerComponent(this);
        }

        public Builder bonusUpgradeAction_DaggerModule(BonusUpgradeAction_DaggerModule bonusUpgradeAction_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("bonusUpgradeAction_DaggerModule.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction_DaggerModule;)Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerBonusUpgradeAction_DaggerComponent$Builder;", new Object[]{this, bonusUpgradeAction_DaggerModule});
            }
            // A null argument is rejected at once, so a later build never sees a module that was
            // set to null; calling the setter again simply replaces the earlier module.
            if (bonusUpgradeAction_DaggerModule == null) {
                throw new NullPointerException("bonusUpgradeAction_DaggerModule");
            }
            this.bonusUpgradeAction_DaggerModule = bonusUpgradeAction_DaggerModule;
            return this;
        }
    }
}
