/*
 * Implements ActionComponent2 by wiring a small graph once per instance. The Builder must receive
 * an ActionModule before build. The constructor then makes an ActionModuleFactory over that module
 * and a RedPacketActionMembersInjector over the factory, and inject passes each action to that
 * injector. Because the factory calls the module on every get, each inject goes back to
 * provideDataService instead of reusing an earlier result.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;

@SuppressWarnings("unchecked")
public final class DaggerActionComponent implements ActionComponent2 {
    private static transient IpChange $ipChange;
    /**
     * Provider over the builder's module, assigned once in initInjectors and then shared by every
     * inject call.
     */
    private Provider<RetailApi> dataServiceProvider;
    private MembersInjector<RedPacketCountDownAction> membersInjector;

    static {
        ReportUtil.addClassCallTime(1491294005);
        ReportUtil.addClassCallTime(385175243);
    }

    private DaggerActionComponent(Builder builder) {
        assert builder != null;
        // Runs inside the private constructor, so the fields are set before any caller can reach
        // inject.
        initInjectors(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16912")) {
            return (Builder) ipChange.ipc$dispatch("16912", new Object[0]);
        }
        return new Builder();
    }

    private void initInjectors(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16917")) {
            ipChange.ipc$dispatch("16917", new Object[]{this, builder});
            return;
        }
        // Order matters: the injector is built from dataServiceProvider, so that field must be
        // assigned first or the injector would capture null.
        this.dataServiceProvider =
                ActionModuleFactory.create(builder.daggerModule);
        this.membersInjector =
                RedPacketActionMembersInjector.create(dataServiceProvider);
    }

    @Override
    public void inject(RedPacketCountDownAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16920")) {
            ipChange.ipc$dispatch("16920", new Object[]{this, action});
            return;
        }
        membersInjector.injectMembers(action);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ActionModule daggerModule;

        static {
            ReportUtil.addClassCallTime(-965859060);
        }

        private Builder() {
        }

        public ActionComponent2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16795")) {
                return (ActionComponent2) ipChange.ipc$dispatch("16795", new Object[]{this});
            }
            // build refuses to run without a module, since initInjectors would otherwise wrap
            // null.
            if (daggerModule == null) {
                throw new IllegalStateException("couponAction_DaggerModule must be set");
            }
            return new DaggerActionComponent(this);
        }

        public Builder setDaggerModule(ActionModule daggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16798")) {
                return (Builder) ipChange.ipc$dispatch("16798", new Object[]{this, daggerModule});
            }
            // Null is rejected at once. A later call replaces the earlier module, and build uses
            // the last one set.
            if (daggerModule == null) {
                throw new NullPointerException("couponAction_DaggerModule");
            }
            this.daggerModule = daggerModule;
            return this;
        }
    }
}
