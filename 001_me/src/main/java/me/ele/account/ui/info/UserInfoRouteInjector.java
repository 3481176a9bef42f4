/*
 * Component that injects UserInfoRouteHandler, not an activity, from a UserInfoModule2. The
 * builder demands a module before build. initialize then creates an AccountFacade provider from it
 * and a members injector that takes only that provider, with no supertype injector argument.
 * inject hands each handler to that members injector.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class UserInfoRouteInjector implements UserInfoComponent {
    private static transient IpChange $ipChange = null;
    /**
     * Assertion status of this class; when assertions are off the constructor skips its
     * null-builder check.
     */
    private static final boolean $assertionsOff = (!UserInfoRouteInjector.class.desiredAssertionStatus());
    private Provider<AccountFacade> accountServiceProvider;
    private MembersInjector<UserInfoRouteHandler> injector;

    public static final class UserInfoRouteInjectorBuilder {
        private static transient IpChange $ipChange = null;
        /**
         * Starts null; build throws IllegalStateException until setModule stores a non-null module
         * here.
         */
        private UserInfoModule2 module;

        private UserInfoRouteInjectorBuilder() {
        }

        static {
            ReportUtil.addClassCallTime(-933262559);
        }

        public UserInfoRouteInjectorBuilder setModule(UserInfoModule2 userInfoRoute_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26342")) {
                return (UserInfoRouteInjectorBuilder) ipChange.ipc$dispatch("26342", new Object[]{this, userInfoRoute_DaggerModule});
            }
            // Null fails straight away with NullPointerException; a repeated call replaces the
            // module and still returns this builder.
            if (userInfoRoute_DaggerModule == null) {
                throw new NullPointerException("userInfoRoute_DaggerModule");
            }
            this.module = userInfoRoute_DaggerModule;
            return this;
        }

        public UserInfoComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26323")) {
                return (UserInfoComponent) ipChange.ipc$dispatch("26323", new Object[]{this});
            } else if (this.module != null) {
                return new UserInfoRouteInjector(this);
            } else {
                throw new IllegalStateException("userInfoRoute_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-244408758);
        ReportUtil.addClassCallTime(880676276);
    }

    /**
     * Only build can reach this constructor, and build has already checked the module, so the
     * AssertionError branch fires only for a null builder with assertions enabled.
     */
    private UserInfoRouteInjector(UserInfoRouteInjectorBuilder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static UserInfoRouteInjectorBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26044")) {
            return (UserInfoRouteInjectorBuilder) ipChange.ipc$dispatch("26044", new Object[0]);
        }
        return new UserInfoRouteInjectorBuilder();
    }

    private void initialize(UserInfoRouteInjectorBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26048")) {
            ipChange.ipc$dispatch("26048", new Object[]{this, builder});
            return;
        }
        // The provider must be assigned before the next line, whose members injector captures it;
        // that create takes this single provider and no supertype injector.
        this.accountServiceProvider = UserInfoModule_AccountServiceFactory.create(builder.module);
        this.injector = UserInfoRouteHandler_MembersInjector.create(this.accountServiceProvider);
    }

    @Override
    public void inject(UserInfoRouteHandler userInfoRouteHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26052")) {
            ipChange.ipc$dispatch("26052", new Object[]{this, userInfoRouteHandler});
            return;
        }
        // Each call reuses the injector built once in initialize.
        this.injector.injectMembers(userInfoRouteHandler);
    }
}
