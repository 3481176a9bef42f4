/*
 * Fills the userService and orderCache fields of an InvoicesRouter from two providers given at
 * construction. injectMembers takes a fresh value from each provider on every call, user service
 * first and then order cache, and overwrites whatever the fields held. When the factories in this
 * package are the providers, both values come from the module's application-scope singletons.
 * create() is the static way to build the injector from the two providers.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.UserService;

public final class InvoicesRouter_MembersInjector implements MembersInjector<InvoicesRouter> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    private final Provider<UserService> userServiceProvider;

    private final Provider<OrderCache> orderCacheProvider;

    static {
        ReportUtil.addClassCallTime(-719621985);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !InvoicesRouter_MembersInjector.class.desiredAssertionStatus();
    }

    public InvoicesRouter_MembersInjector(Provider<UserService> userServiceProvider, Provider<OrderCache> orderCacheProvider) {
        // Each provider is checked just before it is stored. With assertions on, a null
        // orderCacheProvider fails after userServiceProvider has already been assigned, but the
        // half-built injector never leaves the constructor.
        if (!$assertionsOff && userServiceProvider == null) {
            throw new AssertionError();
        }
        this.userServiceProvider = userServiceProvider;
        if (!$assertionsOff && orderCacheProvider == null) {
            throw new AssertionError();
        }
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(InvoicesRouter invoicesRouter) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter;)V",
                    new Object[]{this, invoicesRouter});
            return;
        }
        // This is a plain check, not an assertion, so a null target always fails when unpatched,
        // even with assertions off, and before either provider is called.
        if (invoicesRouter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The order matters on failure. If userServiceProvider.get() throws, neither field
        // changes. If orderCacheProvider.get() throws, userService has already been overwritten.
        // Injecting the same router twice calls both providers again.
        invoicesRouter.userService = userServiceProvider.get();
        invoicesRouter.orderCache = orderCacheProvider.get();
    }

    public static MembersInjector<InvoicesRouter> create(Provider<UserService> userServiceProvider, Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                    new Object[]{userServiceProvider, orderCacheProvider});
        }
        // A new injector per call, holding the given providers as they are.
        return new InvoicesRouter_MembersInjector(userServiceProvider, orderCacheProvider);
    }
}
