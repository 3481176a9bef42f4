/*
 * Wires the dependencies of DetailPageLoader. A Builder collects a DetailPageModule and build()
 * creates the injector. initialize() then chains two module-backed factories, one for
 * AddressManager and one for AccountProxy, into a LoaderMembersInjector. inject() hands each
 * loader to that members injector, which fills the loader's two fields from the factories. The
 * module must be set on the builder before build() is called.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountProxy;
import me.ele.service.address.AddressManager;

public final class DaggerDetailPageInjector implements DetailPageInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Assigned only in initialize(); it feeds the account field of every loader passed to
     * inject().
     */
    private Provider<AccountProxy> accountProvider;
    private MembersInjector<DetailPageLoader> membersInjector;
    private Provider<AddressManager> serviceProvider;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private DetailPageModule module;

        static {
            ReportUtil.addClassCallTime(201804562);
        }

        private Builder() {
        }

        /**
         * Rejects null at once with a NullPointerException, so this setter never leaves the
         * builder holding a null module. Calling it again replaces the earlier module.
         */
        public Builder module(DetailPageModule module2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15950")) {
                return (Builder) ipChange.ipc$dispatch("15950", new Object[]{this, module2});
            } else if (module2 != null) {
                this.module = module2;
                return this;
            } else {
                throw new NullPointerException("detailPageImpl_DaggerModule");
            }
        }

        /**
         * Fails with IllegalStateException when module() was never called, because both factories
         * created in initialize() need the module.
         */
        public DetailPageInjector build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15939")) {
                return (DetailPageInjector) ipChange.ipc$dispatch("15939", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerDetailPageInjector(this);
            } else {
                throw new IllegalStateException("detailPageImpl_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(803856187);
        ReportUtil.addClassCallTime(1232589521);
        boolean z;
        if (!DaggerDetailPageInjector.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    /**
     * Private, so instances come only from Builder.build(). The null check on builder runs only
     * when assertions are enabled.
     */
    private DaggerDetailPageInjector(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15922")) {
            return (Builder) ipChange.ipc$dispatch("15922", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15927")) {
            ipChange.ipc$dispatch("15927", new Object[]{this, builder});
            return;
        }
        // Order matters here: both factories must exist before LoaderMembersInjector.create. Its
        // constructor asserts that the providers are non-null and stores them for later get()
        // calls.
        this.serviceProvider = ServiceFactory2.create(builder.module);
        this.accountProvider = AccountFactory.create(builder.module);
        this.membersInjector = LoaderMembersInjector.create(this.serviceProvider, this.accountProvider);
    }

    @Override
    public void inject(DetailPageLoader service) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15929")) {
            ipChange.ipc$dispatch("15929", new Object[]{this, service});
        } else {
            // Each call resolves fresh values through the factories, and these go back to the
            // module's provide methods every time.
            this.membersInjector.injectMembers(service);
        }
    }

}
