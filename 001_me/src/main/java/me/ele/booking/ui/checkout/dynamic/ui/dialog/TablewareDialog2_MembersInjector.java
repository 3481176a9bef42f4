/*
 * Injects TablewareDialog2's fields. injectMembers first hands the instance to the injector for
 * its BottomSheetDialog supertype, then sets its orderCache from the stored provider. create
 * builds the same injector that the constructor does.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

/**
 * A {@link MembersInjector} for {@link TablewareDialog2}
 */
public final class TablewareDialog2_MembersInjector implements MembersInjector<TablewareDialog2> {
    /**
     * While this static field is non-null, each method below that reads it forwards its call
     * through ipc$dispatch and returns that result instead of running its own body; the call
     * passes a method descriptor and an argument array.
     */
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1004854997);
        ReportUtil.addClassCallTime(9544392);
    }

    private static final boolean $assertionsOff;

    private final MembersInjector<BottomSheetDialog> supertypeInjector;
    private final Provider<OrderCache> orderCacheProvider;

    public TablewareDialog2_MembersInjector(MembersInjector<BottomSheetDialog> supertypeInjector,
                                            Provider<OrderCache> orderCacheProvider) {
        // These null checks fire only when assertions are enabled for this class. With assertions
        // off, a null injector or provider is stored and fails only when injectMembers later calls
        // it.
        if (!$assertionsOff && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsOff && orderCacheProvider == null) {
            throw new AssertionError();
        }
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(TablewareDialog2 instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialog2;)V", new Object[]{this, instance});
            return;
        }

        // This check runs whatever the assertion status is, and it comes before any field is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Supertype members are injected before orderCache, so inherited fields are set first.
        supertypeInjector.injectMembers(instance);

        // The provider is asked again on each call, so whether repeated injections share one
        // OrderCache depends on that provider.
        instance.orderCache = orderCacheProvider.get();
    }

    public static MembersInjector<TablewareDialog2> create(
            MembersInjector<BottomSheetDialog> supertypeInjector, Provider<OrderCache> orderCacheProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, orderCacheProvider});
        }

        return new TablewareDialog2_MembersInjector(supertypeInjector, orderCacheProvider);
    }

    static {
        // Static initializers run top to bottom, so this flag is set when class initialization
        // finishes, before any constructor can read it.
        $assertionsOff = !TablewareDialog2_MembersInjector.class.desiredAssertionStatus();
    }
}
