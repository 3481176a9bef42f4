/*
 * Assembles the injector for an InvoicesRouter. The Builder holds a required
 * InvoicesRouter_DaggerModule, and build() checks it before constructing the component. The
 * component's initialize makes a UserService factory and an OrderCache factory from that one
 * module and hands both to a members injector, and inject() forwards each router to it. Each
 * method except the constructors first defers to its class's $ipChange hook when one is set.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.UserService;

public final class DaggerInvoicesRouter_DaggerComponent implements InvoicesRouter_DaggerComponent {
    // Hot-patch hook: when set, each method hands its call to it instead of running its own body.
    public static transient volatile IpChange $ipChange;

    /**
     * Created in initialize from the builder's module and never reassigned.
     */
    private Provider<UserService> provideUserServiceProvider;

    /**
     * Shares the same module instance as the UserService factory.
     */
    private Provider<OrderCache> provideOrderCacheProvider;

    /**
     * Holds both providers and is the only thing inject uses.
     */
    private MembersInjector<InvoicesRouter> invoicesRouterMembersInjector;

    static {
        ReportUtil.addClassCallTime(-1067789713);
        ReportUtil.addClassCallTime(684983749);
    }

    private DaggerInvoicesRouter_DaggerComponent(Builder builder) {
        // Reached only through Builder.build, which has already rejected a missing module. The
        // assert adds a check only under enabled assertions.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/route/DaggerInvoicesRouter_DaggerComponent$Builder;", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/route/DaggerInvoicesRouter_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
    
        // Both factories must exist before the injector is made, since the injector takes them as
        // its inputs.
        this.provideUserServiceProvider = InvoicesRouter_DaggerModule_ProvideUserServiceFactory.create(builder.invoicesRouter_DaggerModule);
    
        this.provideOrderCacheProvider = InvoicesRouter_DaggerModule_ProvideOrderCacheFactory.create(builder.invoicesRouter_DaggerModule);
    
        // The user-service provider is passed first and the order-cache provider second.
        this.invoicesRouterMembersInjector =
                InvoicesRouter_MembersInjector.create(provideUserServiceProvider, provideOrderCacheProvider);
    }

    @Override
    public void inject(InvoicesRouter invoicesRouter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter;)V", new Object[]{this, invoicesRouter});
            return;
        }
        // All field setting happens inside the injector; this method only forwards the router.
        invoicesRouterMembersInjector.injectMembers(invoicesRouter);
    }
    public static final class Builder {
        /**
         * A separate hook from the outer class's, so each class is rerouted independently.
         */
        public static transient volatile IpChange $ipChange;

        /**
         * Null until the setter runs; build fails while it stays null.
         */
        private InvoicesRouter_DaggerModule invoicesRouter_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1069271622);
        }
    
        private Builder() {
        }
    
        public InvoicesRouter_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (InvoicesRouter_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter_DaggerComponent;", new Object[]{this});
            }
            if (invoicesRouter_DaggerModule == null) {
                // A builder with no module fails here, before any factory is created.
                throw new IllegalStateException("invoicesRouter_DaggerModule must be set");
            }
            return new DaggerInvoicesRouter_DaggerComponent(this);
    
        }
    
        public Builder invoicesRouter_DaggerModule(
                InvoicesRouter_DaggerModule invoicesRouter_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("invoicesRouter_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/route/DaggerInvoicesRouter_DaggerComponent$Builder;", new Object[]{this, invoicesRouter_DaggerModule});
            }
            // Null is refused at once, so build's own check only catches a setter that was never
            // called.
            if (invoicesRouter_DaggerModule == null) {
                throw new NullPointerException("invoicesRouter_DaggerModule");
            }
            this.invoicesRouter_DaggerModule = invoicesRouter_DaggerModule;
            // A repeated call replaces the stored module; returning this allows chaining into
            // build().
            return this;
        }
    
    }
}
