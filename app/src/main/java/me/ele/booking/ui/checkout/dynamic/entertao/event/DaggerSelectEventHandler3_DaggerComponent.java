/*
 * Builds the dependency component that fills the TyingSuperVIPHelper field of a
 * SelectEventHandler3. A caller gets a Builder from builder(), gives it a
 * SelectEventHandler3_DaggerModule and calls build(). The private constructor then runs initialize
 * once, which wraps the module in a provider factory and wraps that provider in a members
 * injector. inject hands its target to that injector. Each method first checks the static
 * $ipChange hook; when the hook is set, the method passes the call to it and skips the normal
 * body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;

public final class DaggerSelectEventHandler3_DaggerComponent implements SelectEventHandler3_DaggerComponent {
    /**
     * Set in initialize from the Builder's module. No scoping wrapper is applied, so each get call
     * asks the module's provideTyingSuperVIPHelper again.
     */
    private Provider<TyingSuperVIPHelper> provideTyingSuperVIPHelperProvider;
    /**
     * Built from the provider field above, so initialize must assign that provider first.
     */
    private MembersInjector<SelectEventHandler3> selectEventHandler3MembersInjector;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(573315347);
        ReportUtil.addClassCallTime(-413876611);
    }

    public static Builder builder() {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (Builder)changeQuickRedirect.ipc$dispatch("df1f7329", new Object[0]);
        }
        return new Builder();
    }

    @Override
    public void inject(SelectEventHandler3 target) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            changeQuickRedirect.ipc$dispatch("d0c3980", new Object[]{this, target});
            return;
        }
        // A null target reaches SelectEventHandler3_MembersInjector, which throws
        // NullPointerException for it.
        selectEventHandler3MembersInjector.injectMembers(target);
    }

    private void initialize(Builder builder) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            changeQuickRedirect.ipc$dispatch("ed77c060", new Object[]{this, builder});
            return;
        }
        // This must run before the next line, or the injector would capture a null provider.
        provideTyingSuperVIPHelperProvider = SelectEventHandler3_DaggerModule_ProvideTyingSuperVIPHelperFactory.create(builder.selectEventHandler3_DaggerModule);
        // The noOp supertype injector means this component sets nothing in the EventHandler base
        // class; it sets only the subclass helper field.
        selectEventHandler3MembersInjector = SelectEventHandler3_MembersInjector.create(MembersInjectors.noOp(), provideTyingSuperVIPHelperProvider);
    }

    private DaggerSelectEventHandler3_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public final static class Builder {
        private SelectEventHandler3_DaggerModule selectEventHandler3_DaggerModule;
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-222417686);
        }

        private Builder() {
        }

        public SelectEventHandler3_DaggerComponent build() {
            IpChange changeQuickRedirect = $ipChange;
            if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                return (SelectEventHandler3_DaggerComponent)changeQuickRedirect.ipc$dispatch("a8580b09", new Object[]{this});
            }
            // The module has no default, so build fails fast when the setter below was never
            // called.
            if (selectEventHandler3_DaggerModule == null) {
                throw new IllegalStateException("selectEventHandler3_DaggerModule must be set");
            }
            return new DaggerSelectEventHandler3_DaggerComponent(this);
        }

        public Builder selectEventHandler3_DaggerModule(SelectEventHandler3_DaggerModule selectEventHandler3_DaggerModule) {
            IpChange changeQuickRedirect = $ipChange;
            if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                return (Builder)changeQuickRedirect.ipc$dispatch("3b1923ff", new Object[]{this, selectEventHandler3_DaggerModule});
            }
            // Null is rejected here as well, so a successful build always holds a non-null module.
            if (selectEventHandler3_DaggerModule == null) {
                throw new NullPointerException("selectEventHandler3_DaggerModule");
            }
            this.selectEventHandler3_DaggerModule = selectEventHandler3_DaggerModule;
            return this;
        }
    }
}
