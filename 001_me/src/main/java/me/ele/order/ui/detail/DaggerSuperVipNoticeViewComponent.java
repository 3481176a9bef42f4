/*
 * Wires a SuperVipNoticeView with an OrderApi taken from an OrderBizModule. A caller must use
 * newBuilder, give setModule a non-null module, then call build. The private constructor's
 * initialize step creates the OrderApi provider and then the members injector that receives it.
 * inject hands each view to that injector. Each method may be forwarded to ipc$dispatch instead
 * when AndroidInstantRuntime reports its key as supported.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerSuperVipNoticeViewComponent implements SuperVipNoticeViewComponent {
    /**
     * Read at the start of each method; only a supported key diverts the call.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, disabling the constructor's builder null check.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<SuperVipNoticeView> membersInjector;
    private Provider<OrderApi> bizProvider;

    @Override
    public void inject(final SuperVipNoticeView superVipNoticeView) {
        final IpChange ipChange = DaggerSuperVipNoticeViewComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41585")) {
            ipChange.ipc$dispatch("41585", new Object[] { this, superVipNoticeView });
            return;
        }
        // Fills the view's members from bizProvider through the injector built in initialize.
        this.membersInjector.injectMembers(superVipNoticeView);
    }

    public static SuperVipNoticeViewComponentBuilder newBuilder() {
        final IpChange ipChange = DaggerSuperVipNoticeViewComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41565")) {
            return (SuperVipNoticeViewComponentBuilder)ipChange.ipc$dispatch("41565", new Object[0]);
        }
        // The builder starts with no module, so build throws until setModule is called.
        return new SuperVipNoticeViewComponentBuilder();
    }

    static {
        ReportUtil.addClassCallTime(-1516520535);
        ReportUtil.addClassCallTime(1807973247);
        $assertionsOff = !DaggerSuperVipNoticeViewComponent.class.desiredAssertionStatus();
    }

    private DaggerSuperVipNoticeViewComponent(final SuperVipNoticeViewComponentBuilder builder) {
        if (!DaggerSuperVipNoticeViewComponent.$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // Runs the wiring once, so all inject calls on this component share one provider.
        this.initialize(builder);
    }

    private void initialize(final SuperVipNoticeViewComponentBuilder builder) {
        final IpChange ipChange = DaggerSuperVipNoticeViewComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41570")) {
            ipChange.ipc$dispatch("41570", new Object[] { this, builder });
            return;
        }
        // Must precede the injector line, which takes this provider as its source.
        this.bizProvider = ProvideOrderBizFactory.create(builder.module);
        // noOp stands in for the supertype injector, so only the OrderApi supplied here is
        // injected.
        this.membersInjector = SuperVipNoticeViewMembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    public static final class SuperVipNoticeViewComponentBuilder
    {
        private static transient IpChange $ipChange;
        /**
         * Null until setModule; initialize passes it straight to the factory.
         */
        private OrderBizModule module;

        private SuperVipNoticeViewComponentBuilder() {
        }

        public SuperVipNoticeViewComponentBuilder setModule(final OrderBizModule module) {
            final IpChange ipChange = SuperVipNoticeViewComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40993")) {
                return (SuperVipNoticeViewComponentBuilder)ipChange.ipc$dispatch("40993", new Object[] { this, module });
            }
            // Null is refused here, so a stored module is never null.
            if (module == null) {
                throw new NullPointerException("superVipNoticeView_DaggerModule");
            }
            // Later calls replace the module; the builder is returned for chaining.
            this.module = module;
            return this;
        }

        public SuperVipNoticeViewComponent build() {
            final IpChange ipChange = SuperVipNoticeViewComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40988")) {
                return (SuperVipNoticeViewComponent)ipChange.ipc$dispatch("40988", new Object[] { this });
            }
            // Fails fast when setModule was skipped, before any factory sees a null module.
            if (this.module == null) {
                throw new IllegalStateException("superVipNoticeView_DaggerModule must be set");
            }
            // Each build makes a new component sharing this builder's module.
            return new DaggerSuperVipNoticeViewComponent(this);
        }

        static {
            ReportUtil.addClassCallTime(-981149312);
        }
    }
}
