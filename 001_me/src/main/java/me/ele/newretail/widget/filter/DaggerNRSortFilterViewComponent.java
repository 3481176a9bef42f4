/*
 * Builds the injection setup for NRSortFilterView. The Builder requires an NRSortFilterViewModule.
 * initialize wraps that module in a ModuleProvideFactory that supplies RetailApi, and hands it to
 * an NRSortFilterViewMembersInjector along with a no-op LinearLayout injector. inject passes each
 * view to that injector, which fills the view's mMTopNet field. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered for its id, and if one is, the call
 * goes through ipChange.ipc$dispatch instead.
 */
package me.ele.newretail.widget.filter;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class DaggerNRSortFilterViewComponent implements NRSortFilterViewComponent {
    static {
        ReportUtil.addClassCallTime(1120657021);
        ReportUtil.addClassCallTime(-1218567469);
    }

    private static transient IpChange $ipChange;

    @SuppressWarnings("unchecked")
    private static final boolean $assertionsOff = !DaggerNRSortFilterViewComponent.class.desiredAssertionStatus();

    private Provider<RetailApi> bizProvider;

    private MembersInjector<NRSortFilterView> membersInjector;

    private DaggerNRSortFilterViewComponent(Builder builder) {
        // This null check runs only when assertions are enabled, and build() already rejects a
        // missing module before this constructor is reached.
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19369") ? (Builder) ipChange.ipc$dispatch("19369", new Object[0]) : new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "19376")) {
            // The provider is not cached, so each get() calls module.provideBiz() again and every
            // injection receives the result of a new call.
            this.bizProvider = ModuleProvideFactory.create(builder.module);

            // The LinearLayout step is a no-op injector, so only the view's own field gets set.
            this.membersInjector = NRSortFilterViewMembersInjector.create(MembersInjectors.<LinearLayout>noOp(), bizProvider);
        } else {
            ipChange.ipc$dispatch("19376", new Object[]{this, builder});
        }
    }

    @Override
    public void inject(NRSortFilterView target) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "19386")) {
            // Relies on initialize having run, which the private constructor guarantees before any
            // instance exists.
            membersInjector.injectMembers(target);
        } else {
            ipChange.ipc$dispatch("19386", new Object[]{this, target});
        }
    }

    public static final class Builder {
        static {
            ReportUtil.addClassCallTime(304015444);
        }

        private static transient IpChange $ipChange;
        private NRSortFilterViewModule module;

        private Builder() {
        }

        public NRSortFilterViewComponent build() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "19271")) {
                // Calling build() without module(...) fails here rather than later, at injection
                // time.
                if (module == null) {
                    throw new IllegalStateException("nRSortFilterView_DaggerModule must be set");
                }
                return new DaggerNRSortFilterViewComponent(this);
            }
            return (NRSortFilterViewComponent) ipChange.ipc$dispatch("19271", new Object[]{this});
        }

        public Builder module(NRSortFilterViewModule module) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "19277")) {
                if (module == null) {
                    throw new NullPointerException("nRSortFilterView_DaggerModule");
                }
                this.module = module;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("19277", new Object[]{this, module});
        }
    }
}
