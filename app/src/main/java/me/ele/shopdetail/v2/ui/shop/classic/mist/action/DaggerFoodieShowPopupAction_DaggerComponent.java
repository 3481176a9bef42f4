/*
 * Dagger-built implementation of FoodieShowPopupAction_DaggerComponent, with the same flow as the
 * other action components. builder() gives a Builder, the module is set, build calls the private
 * constructor, and initialize wires a provider from the module into the action's members injector
 * once. It differs in passing Dagger's MembersInjectors.noOp() as the injector's first argument
 * ahead of the provider, so whatever that slot would inject for FoodieShowPopupAction does
 * nothing. inject then forwards each action to the stored injector. Each public method and
 * initialize defers to the static $ipChange hook when it is set.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountService;

public final class DaggerFoodieShowPopupAction_DaggerComponent implements FoodieShowPopupAction_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * Typed as AccountService; assigned only in initialize, before the injector that reads it is
     * created.
     */
    private Provider<AccountService> provideUserServiceProvider;

    private MembersInjector<FoodieShowPopupAction> foodieShowPopupActionMembersInjector;

    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-20776864);
        ReportUtil.addClassCallTime(-944456182);
        $assertionsOff = !DaggerFoodieShowPopupAction_DaggerComponent.class.desiredAssertionStatus();
    }

    /**
     * The assert only runs with assertions on; build passes this, so the builder is never null
     * here.
     */
    private DaggerFoodieShowPopupAction_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerFoodieShowPopupAction_DaggerComponent$Builder;", new Object[0]) : new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initialize.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerFoodieShowPopupAction_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
        this.provideUserServiceProvider = FoodieShowPopupAction_DaggerModule_ProvideAccountServiceFactory.create(builder.foodieShowPopupAction_DaggerModule);
        // The provider field is read here, so it must already be assigned by the previous line;
        // the no-op injector comes from Dagger and injects nothing.
        this.foodieShowPopupActionMembersInjector = FoodieShowPopupAction_MembersInjector.create(MembersInjectors.noOp(), this.provideUserServiceProvider);
    }

    @Override
    public void inject(FoodieShowPopupAction foodieShowPopupAction) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inject.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction;)V", new Object[]{this, foodieShowPopupAction});
            return;
        }
        // No null check here; what happens for a null action is up to the members injector.
        foodieShowPopupActionMembersInjector.injectMembers(foodieShowPopupAction);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(245067575);
        }

        private FoodieShowPopupAction_DaggerModule foodieShowPopupAction_DaggerModule;

        private Builder() {
        }

        public FoodieShowPopupAction_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (FoodieShowPopupAction_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction_DaggerComponent;", new Object[]{this});
            }
            // A missing module means IllegalStateException, so initialize can read the module
            // field without a null check.
            if (foodieShowPopupAction_DaggerModule == null) {
                throw new IllegalStateException("foodieShowPopupAction_DaggerModule must be set");
            }
            return new DaggerFoodieShowPopupAction_DaggerComponent(this);
        }

        public Builder foodieShowPopupAction_DaggerModule(FoodieShowPopupAction_DaggerModule foodieShowPopupAction_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("foodieShowPopupAction_DaggerModule.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction_DaggerModule;)Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerFoodieShowPopupAction_DaggerComponent$Builder;", new Object[]{this, foodieShowPopupAction_DaggerModule});
            }
            // Null is refused with NullPointerException at set time; a second call replaces the
            // first module.
            if (foodieShowPopupAction_DaggerModule == null) {
                throw new NullPointerException("foodieShowPopupAction_DaggerModule");
            }
            this.foodieShowPopupAction_DaggerModule = foodieShowPopupAction_DaggerModule;
            return this;
        }
    }
}
