/*
 * Wires a NormalNoticeView with an OrderApi taken from a TakeMealModule. A caller gets a builder
 * from newBuilder, passes a non-null module to setModule, then calls build. The private
 * constructor runs initialize, which turns the module into an OrderApi provider and then a members
 * injector. inject hands each view to that injector. Every method here first asks
 * AndroidInstantRuntime whether its key is supported; if so, it forwards its arguments to
 * ipc$dispatch and skips its own body.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerNormalNoticeViewComponent implements NormalNoticeComponent {
    /**
     * Shared by all instances and read at the start of each method; only when
     * AndroidInstantRuntime.support returns true for that method's key is the call forwarded
     * through it.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, so the constructor's null check on the
     * builder runs only with assertions on.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<NormalNoticeView> membersInjector;
    private Provider<OrderApi> bizProvider;

    @Override
    public void inject(final NormalNoticeView normalNoticeView) {
        final IpChange ipChange = DaggerNormalNoticeViewComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41365")) {
            ipChange.ipc$dispatch("41365", new Object[] { this, normalNoticeView });
            return;
        }
        // Fills the view's injectable members from the provider set up in initialize; a component
        // can only exist after build, so the injector is always assigned by this point.
        this.membersInjector.injectMembers(normalNoticeView);
    }

    /**
     * Returns a fresh builder with no module, so build throws until setModule has been called.
     */
    public static NormalNoticeViewComponentBuilder newBuilder() {
        final IpChange ipChange = DaggerNormalNoticeViewComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41351")) {
            return (NormalNoticeViewComponentBuilder)ipChange.ipc$dispatch("41351", new Object[0]);
        }
        return new NormalNoticeViewComponentBuilder();
    }

    static {
        // Runs once when the class is initialised, before the assertion flag is computed.
        ReportUtil.addClassCallTime(-1295220946);
        ReportUtil.addClassCallTime(-630309756);
        $assertionsOff = !DaggerNormalNoticeViewComponent.class.desiredAssertionStatus();
    }

    private DaggerNormalNoticeViewComponent(final NormalNoticeViewComponentBuilder builder) {
        if (!DaggerNormalNoticeViewComponent.$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // Providers are created once here, so every later inject call on this component reuses
        // them.
        this.initialize(builder);
    }

    private void initialize(final NormalNoticeViewComponentBuilder builder) {
        final IpChange ipChange = DaggerNormalNoticeViewComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41360")) {
            ipChange.ipc$dispatch("41360", new Object[] { this, builder });
            return;
        }
        // The provider must be assigned before the next line, because the members injector takes
        // it as its source.
        this.bizProvider = OrderServiceFactory.create(builder.module);
        // noOp stands in for the supertype injector, so only what this provider supplies is
        // injected into the view.
        this.membersInjector = NormalNoticeView_MembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    public static final class NormalNoticeViewComponentBuilder
    {
        private static transient IpChange $ipChange;
        /**
         * Stays null until setModule is called; build checks it, and initialize reads it directly.
         */
        private TakeMealModule module;

        private NormalNoticeViewComponentBuilder() {
        }

        public NormalNoticeViewComponentBuilder setModule(final TakeMealModule module) {
            final IpChange ipChange = NormalNoticeViewComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39703")) {
                return (NormalNoticeViewComponentBuilder)ipChange.ipc$dispatch("39703", new Object[] { this, module });
            }
            // A null module is rejected here, so build's own check fails only when setModule was
            // never called.
            if (module == null) {
                throw new NullPointerException("normalNoticeView_DaggerModule");
            }
            // A later call replaces the module, and returning this allows chaining such as
            // newBuilder().setModule(m).build().
            this.module = module;
            return this;
        }

        public NormalNoticeComponent build() {
            final IpChange ipChange = NormalNoticeViewComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39699")) {
                return (NormalNoticeComponent)ipChange.ipc$dispatch("39699", new Object[] { this });
            }
            if (this.module == null) {
                throw new IllegalStateException("normalNoticeView_DaggerModule must be set");
            }
            // Each build call makes a new component, and components built from one builder share
            // the same module instance.
            return new DaggerNormalNoticeViewComponent(this);
        }

        static {
            ReportUtil.addClassCallTime(-892319739);
        }
    }
}
