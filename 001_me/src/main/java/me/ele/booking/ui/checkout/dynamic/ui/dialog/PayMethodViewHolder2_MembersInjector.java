/*
 * Writes the userService and orderCache fields of a PayMethodViewHolder2, using two Providers
 * supplied at construction. The create method and the constructor only store the providers. Each
 * injectMembers call then reads one value from each provider and assigns it into the given
 * instance. Like the other classes here, each method passes its call to a set $ipChange hook
 * instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.UserService;

/**
 * A {@link MembersInjector} for {@link PayMethodViewHolder2}
 */
public final class PayMethodViewHolder2_MembersInjector implements MembersInjector<PayMethodViewHolder2> {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-443335442);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Set from desiredAssertionStatus in the last static block. It decides whether the constructor
     * checks its two providers for null.
     */
    private static final boolean $assertionsOff;

    private final Provider<UserService> userServiceProvider;
    private final Provider<OrderCache> orderCacheProvider;

    public PayMethodViewHolder2_MembersInjector(Provider<UserService> userServiceProvider,
                                                Provider<OrderCache> orderCacheProvider) {
        // The null checks run only when assertions are enabled. Otherwise a null provider is
        // stored, and injectMembers later fails with a NullPointerException when it calls get on
        // it.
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
    public void injectMembers(final PayMethodViewHolder2 instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/PayMethodViewHolder2;)V", new Object[]{this, instance});
            return;
        }

        // A null instance fails here with an explicit message, before either provider is asked for
        // a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Both providers are queried on every injection, so injecting two view holders calls each
        // provider twice. Whether the two holders share objects depends on what the providers
        // return.
        instance.userService = userServiceProvider.get();
        instance.orderCache = orderCacheProvider.get();
    }

    public static MembersInjector<PayMethodViewHolder2> create(Provider<UserService> userServiceProvider,
                                                               Provider<OrderCache> orderCacheProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{userServiceProvider, orderCacheProvider});
        }

        return new PayMethodViewHolder2_MembersInjector(userServiceProvider, orderCacheProvider);
    }

    static {
        $assertionsOff = !PayMethodViewHolder2_MembersInjector.class.desiredAssertionStatus();
    }
}
