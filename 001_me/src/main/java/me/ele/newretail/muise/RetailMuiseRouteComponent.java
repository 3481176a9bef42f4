/*
 * Wires AddressManager injection for MuisePageSchemeHandler. The builder takes a MuisePageModule,
 * and build() constructs the component. initialize turns the module into an AddressManager
 * provider and wraps it in a MuiseRouteMembersInjector. inject then sets the handler's shopService
 * through that injector. MuiseComponentFactory creates this component with a MuisePageModule of
 * its own.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class RetailMuiseRouteComponent implements MuisePageComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<AddressManager> serviceProvider;
    private MembersInjector<MuisePageSchemeHandler> membersInjector;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(620435623);
        ReportUtil.addClassCallTime(536541437);
        // Read once at class load to decide whether the constructor asserts on a null builder.
        $assertionsOff = (!RetailMuiseRouteComponent.class.desiredAssertionStatus());
    }

    private RetailMuiseRouteComponent(RetailMuiseRouteComponentBuilder builder) {
        // Reached only from build(), which passes itself, so the assertion cannot fail on that
        // path.
        if ((!$assertionsOff) && (builder == null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static RetailMuiseRouteComponentBuilder builder() {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17222")) {
            return (RetailMuiseRouteComponentBuilder) $ipChange_temp_.ipc$dispatch("17222", new Object[0]);
        }
        return new RetailMuiseRouteComponentBuilder();
    }

    private void initialize(RetailMuiseRouteComponentBuilder builder) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17225")) {
            $ipChange_temp_.ipc$dispatch("17225", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the injector, since create stores it and calls get() on
        // it during each injection.
        serviceProvider = MuisePageModule_ProvideServiceFactory.create(builder.module);
        membersInjector = MuiseRouteMembersInjector.create(serviceProvider);
    }

    @Override
    public void inject(MuisePageSchemeHandler handler) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17233")) {
            $ipChange_temp_.ipc$dispatch("17233", new Object[]{this, handler});
            return;
        }
        // Each call assigns handler.shopService again. A null handler is rejected by the injector
        // with NullPointerException.
        membersInjector.injectMembers(handler);
    }

    public static final class RetailMuiseRouteComponentBuilder {
        private static transient /* synthetic */ IpChange $ipChange;
        private MuisePageModule module;

        static {
            ReportUtil.addClassCallTime(699291774);
        }

        private RetailMuiseRouteComponentBuilder() {
        }

        public MuisePageComponent build() {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17326")) {
                return (MuisePageComponent) $ipChange_temp_.ipc$dispatch("17326", new Object[]{this});
            }
            // A missing module stops the build with IllegalStateException, so no component exists
            // without a provider source.
            if (module == null) {
                throw new IllegalStateException("retailMuiseRoute_DaggerModule must be set");
            }
            return new RetailMuiseRouteComponent(this);
        }

        public RetailMuiseRouteComponentBuilder setModule(MuisePageModule module) {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17332")) {
                return (RetailMuiseRouteComponentBuilder) $ipChange_temp_.ipc$dispatch("17332", new Object[]{this, module});
            }
            // Null is rejected as soon as it is passed, keeping the stored module either unset or
            // non-null.
            if (module == null) {
                throw new NullPointerException("retailMuiseRoute_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
