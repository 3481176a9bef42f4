/*
 * Dagger-built implementation of PopExChangeAction_DaggerComponent. Construction goes builder(),
 * then popExChangeAction_DaggerModule with a non-null module, then build, whose private
 * constructor calls initialize exactly once. initialize turns the module into an AccountService
 * provider through PopExChangeAction_DaggerModule_ProvideAccountServiceFactory and gives that
 * provider to PopExChangeAction_MembersInjector.create. inject afterwards only forwards to the
 * stored injector. Each public method and initialize first checks the static $ipChange hook and
 * hands the call to it when set, which for initialize means neither field is assigned here.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountService;

public final class DaggerPopExChangeAction_DaggerComponent implements PopExChangeAction_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * Written once in initialize and then read only by that same method when creating the
     * injector.
     */
    private Provider<AccountService> provideUserServiceProvider;

    /**
     * Null until initialize finishes; inject dereferences it, so it relies on initialize having
     * run in the constructor.
     */
    private MembersInjector<PopExChangeAction> popExChangeActionMembersInjector;

    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-236751745);
        ReportUtil.addClassCallTime(1998495529);
        $assertionsOff = !DaggerPopExChangeAction_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerPopExChangeAction_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerPopExChangeAction_DaggerComponent$Builder;", new Object[0]) : new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initialize.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerPopExChangeAction_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
        this.provideUserServiceProvider = PopExChangeAction_DaggerModule_ProvideAccountServiceFactory.create(builder.popExChangeAction_DaggerModule);
        // Depends on the line above having assigned the provider; reversing them would pass null
        // to the injector.
        this.popExChangeActionMembersInjector = PopExChangeAction_MembersInjector.create(this.provideUserServiceProvider);
    }

    @Override
    public void inject(PopExChangeAction popExChangeAction) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inject.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction;)V", new Object[]{this, popExChangeAction});
            return;
        }
        popExChangeActionMembersInjector.injectMembers(popExChangeAction);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-70689706);
        }

        private PopExChangeAction_DaggerModule popExChangeAction_DaggerModule;

        private Builder() {
        }

        /**
         * Returns a new component object on every call, all built from whichever module was set
         * last.
         */
        public PopExChangeAction_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (PopExChangeAction_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction_DaggerComponent;", new Object[]{this});
            }
            // A missing module fails here as IllegalStateException rather than later inside
            // initialize.
            if (popExChangeAction_DaggerModule == null) {
                throw new IllegalStateException("popExChangeAction_DaggerModule must be set");
            }
            return new DaggerPopExChangeAction_DaggerComponent(this);
        }

        public Builder popExChangeAction_DaggerModule(PopExChangeAction_DaggerModule popExChangeAction_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("popExChangeAction_DaggerModule.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction_DaggerModule;)Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/DaggerPopExChangeAction_DaggerComponent$Builder;", new Object[]{this, popExChangeAction_DaggerModule});
            }
            // Rejects null at once with NullPointerException, so the field, once set, never goes
            // back to null.
            if (popExChangeAction_DaggerModule == null) {
                throw new NullPointerException("popExChangeAction_DaggerModule");
            }
            this.popExChangeAction_DaggerModule = popExChangeAction_DaggerModule;
            return this;
        }
    }
}
