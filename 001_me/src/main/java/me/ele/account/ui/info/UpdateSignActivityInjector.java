/*
 * Component that injects UpdateSignActivity from an UpdateSignModule, built through builder(),
 * setModule and build. initialize derives four providers from the module: the account service, the
 * AccountBizApi, the Activity, and a String provider built on top of the Activity provider. The
 * members injector receives the service, AccountBizApi and String providers but not the Activity
 * one, which only feeds the String provider. inject runs that members injector on each activity.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class UpdateSignActivityInjector implements UpdateSignComponent {
    private static transient IpChange $ipChange = null;
    private static final boolean $assertionsOff = (!UpdateSignActivityInjector.class.desiredAssertionStatus());
    private Provider<AccountBizApi> accountBizProvider;
    private Provider<AccountFacade> accountServiceProvider;
    /**
     * Kept so ActivityTokenFactory has its dependency; nothing else in this class reads it after
     * initialize.
     */
    private Provider<Activity> activityProvider;
    private MembersInjector<UpdateSignActivity> injector;
    private Provider<String> stringProvider;

    public static final class UpdateSignActivityInjectorBuilder {
        private static transient IpChange $ipChange = null;
        /**
         * Null until setModule succeeds; build checks it.
         */
        private UpdateSignModule module;

        private UpdateSignActivityInjectorBuilder() {
        }

        static {
            ReportUtil.addClassCallTime(1418009018);
        }

        public UpdateSignActivityInjectorBuilder setModule(UpdateSignModule updateSignActivity_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25991")) {
                return (UpdateSignActivityInjectorBuilder) ipChange.ipc$dispatch("25991", new Object[]{this, updateSignActivity_DaggerModule});
            }
            // Rejects null eagerly; repeated calls overwrite the module and return the same
            // builder for chaining.
            if (updateSignActivity_DaggerModule == null) {
                throw new NullPointerException("updateSignActivity_DaggerModule");
            }
            this.module = updateSignActivity_DaggerModule;
            return this;
        }

        public UpdateSignComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25987")) {
                return (UpdateSignComponent) ipChange.ipc$dispatch("25987", new Object[]{this});
            } else if (this.module != null) {
                return new UpdateSignActivityInjector(this);
            } else {
                throw new IllegalStateException("updateSignActivity_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-220932637);
        ReportUtil.addClassCallTime(1609857209);
    }

    /**
     * Reached only from build, which has already required a module; with assertions enabled a null
     * builder throws AssertionError.
     */
    private UpdateSignActivityInjector(UpdateSignActivityInjectorBuilder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static UpdateSignActivityInjectorBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26362")) {
            return (UpdateSignActivityInjectorBuilder) ipChange.ipc$dispatch("26362", new Object[0]);
        }
        return new UpdateSignActivityInjectorBuilder();
    }

    private void initialize(UpdateSignActivityInjectorBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26365")) {
            ipChange.ipc$dispatch("26365", new Object[]{this, builder});
            return;
        }
        this.accountServiceProvider = ServiceProviderFactory.create(builder.module);
        this.accountBizProvider = AccountProviderFactory.create(builder.module);
        // Order matters: activityProvider must be assigned before the next line reads it, and
        // stringProvider before the injector is created, or null providers would be captured.
        this.activityProvider = ActivityProviderFactory.create(builder.module);
        this.stringProvider = ActivityTokenFactory.create(builder.module, this.activityProvider);
        // Argument order must match the members injector's parameters: after the no-op supertype
        // injector come the service, the AccountBizApi and then the String provider.
        this.injector = SignActivityMembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider, this.accountBizProvider, this.stringProvider);
    }

    @Override
    public void inject(UpdateSignActivity updateSignActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26372")) {
            ipChange.ipc$dispatch("26372", new Object[]{this, updateSignActivity});
            return;
        }
        this.injector.injectMembers(updateSignActivity);
    }
}
