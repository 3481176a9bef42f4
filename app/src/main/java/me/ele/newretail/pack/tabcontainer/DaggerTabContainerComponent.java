/*
 * Dagger-style component that fills the RetailApi field of TabDataRequesterImpl. Calls must go
 * builder(), then module(...), then build(); build rejects a missing module. The constructor runs
 * initialize once, which wraps the module in a provider factory and wraps that provider in a
 * members injector. inject hands each TabDataRequesterImpl to the injector. Nothing here caches
 * the RetailApi, so each inject asks the module again.
 */
package me.ele.newretail.pack.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class DaggerTabContainerComponent implements TabContainerComponent {
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-1625705404);
        ReportUtil.addClassCallTime(489189998);
    }

    /**
     * True when assertions are disabled for this class; the constructor's null-builder check runs
     * only when assertions are on.
     */
    private static final boolean $assertionsOff = (!DaggerTabContainerComponent.class.desiredAssertionStatus());
    /**
     * Set once in initialize and read only through the members injector.
     */
    private Provider<RetailApi> bizServiceProvider;
    private MembersInjector<TabDataRequesterImpl> membersInjector;

    private DaggerTabContainerComponent(Builder builder) {
        if ((!$assertionsOff)) {
            if ((builder == null)) {
                throw new AssertionError();
            }
        }

        // initialize has to run in the constructor, because inject dereferences membersInjector,
        // which is null until then.
        initialize(builder);
    }

    public static Builder builder() {
        IpChange $ipChange = DaggerTabContainerComponent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13954")) {
            return (Builder) $ipChange.ipc$dispatch("13954", new Object[0]);
        }

        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange $ipChange = DaggerTabContainerComponent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13963")) {
            $ipChange.ipc$dispatch("13963", new Object[]{this, builder});
            return;
        }

        // The provider must exist first, because the injector on the next line is built from it.
        this.bizServiceProvider = TabContainerModule_ProvideBizServiceFactory.create(builder.module);

        this.membersInjector = TabDataRequesterImpl_MembersInjector.create(bizServiceProvider);
    }

    @Override
    public void inject(TabDataRequesterImpl bizImpl) {
        IpChange $ipChange = DaggerTabContainerComponent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13975")) {
            $ipChange.ipc$dispatch("13975", new Object[]{this, bizImpl});
            return;
        }

        // A null bizImpl reaches the injector's null check and throws NullPointerException.
        this.membersInjector.injectMembers(bizImpl);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(49940251);
        }

        /**
         * Stays null until module() is called; build() checks it.
         */
        private TabContainerModule module;

        private Builder() {
        }

        public TabContainerComponent build() {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "14012")) {
                return (TabContainerComponent) $ipChange.ipc$dispatch("14012", new Object[]{this});
            }

            // Fails fast with IllegalStateException when module() was never called, instead of
            // failing later during injection.
            if ((this.module == null)) {
                throw new IllegalStateException("tabContainerBizImpl_DaggerModule must be set");
            }
            return new DaggerTabContainerComponent(this);
        }

        public Builder module(TabContainerModule module) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "14018")) {
                return (Builder) $ipChange.ipc$dispatch("14018", new Object[]{this, module});
            }

            // Null is refused here, so build's null check can only trip if module() was skipped.
            if (module == null) {
                throw new NullPointerException("tabContainerBizImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
