/*
 * Component that injects UpdateUsernameActivity using a UsernameActivityModule, built through
 * builder(), setModule and build. initialize turns the module into an AccountFacade provider and
 * an AccountBizApi provider, then builds a members injector over both, and inject forwards each
 * activity to it. The interface implemented is UsernameActivityComponent, so build hands callers
 * that type.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class UpdateUsernameActivityInjector implements UsernameActivityComponent {
    private static transient IpChange $ipChange = null;
    /**
     * False only when assertions are enabled for this class, which is the one case in which the
     * constructor rejects a null builder.
     */
    private static final boolean $assertionsOff = (!UpdateUsernameActivityInjector.class.desiredAssertionStatus());
    private Provider<AccountBizApi> accountBizProvider;
    private Provider<AccountFacade> accountServiceProvider;
    private MembersInjector<UpdateUsernameActivity> injector;

    /**
     * Holds the single UsernameActivityModule between setModule and build; the builder can be
     * obtained only through the static builder method, because its constructor is private.
     */
    public static final class UpdateUsernameActivityInjectorBuilder {
        private static transient IpChange $ipChange = null;
        private UsernameActivityModule module;

        private UpdateUsernameActivityInjectorBuilder() {
        }

        static {
            ReportUtil.addClassCallTime(1922041683);
        }

        public UpdateUsernameActivityInjectorBuilder setModule(UsernameActivityModule updateUsernameActivity_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26250")) {
                return (UpdateUsernameActivityInjectorBuilder) ipChange.ipc$dispatch("26250", new Object[]{this, updateUsernameActivity_DaggerModule});
            }
            // Null is refused here with a NullPointerException naming the parameter; setting again
            // overwrites the earlier module.
            if (updateUsernameActivity_DaggerModule == null) {
                throw new NullPointerException("updateUsernameActivity_DaggerModule");
            }
            this.module = updateUsernameActivity_DaggerModule;
            return this;
        }

        public UsernameActivityComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26241")) {
                return (UsernameActivityComponent) ipChange.ipc$dispatch("26241", new Object[]{this});
            } else if (this.module != null) {
                return new UpdateUsernameActivityInjector(this);
            } else {
                throw new IllegalStateException("updateUsernameActivity_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(351235196);
        ReportUtil.addClassCallTime(-785009582);
    }

    private UpdateUsernameActivityInjector(UpdateUsernameActivityInjectorBuilder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static UpdateUsernameActivityInjectorBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26132")) {
            return (UpdateUsernameActivityInjectorBuilder) ipChange.ipc$dispatch("26132", new Object[0]);
        }
        return new UpdateUsernameActivityInjectorBuilder();
    }

    private void initialize(UpdateUsernameActivityInjectorBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26137")) {
            ipChange.ipc$dispatch("26137", new Object[]{this, builder});
            return;
        }
        // Both providers come from the same module and must be assigned before the create call
        // below, which captures them in the members injector.
        this.accountServiceProvider = UsernameModuleServiceFactory.create(builder.module);
        this.accountBizProvider = UsernameModuleAccountFactory.create(builder.module);
        // The service provider precedes the AccountBizApi provider, matching the parameter order
        // the members injector expects after the no-op supertype injector.
        this.injector = UsernameActivityMembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider, this.accountBizProvider);
    }

    @Override
    public void inject(UpdateUsernameActivity updateUsernameActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26149")) {
            ipChange.ipc$dispatch("26149", new Object[]{this, updateUsernameActivity});
            return;
        }
        this.injector.injectMembers(updateUsernameActivity);
    }
}
