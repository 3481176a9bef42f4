/*
 * Members injector that fills DeliveryTimeSelectionDialog2.bookingBiz. injectMembers first rejects
 * a null dialog, then runs the BottomSheetDialog superclass injector, then sets the field from the
 * provider, so supertype fields are filled before the subclass's own field. The component passes
 * in a no-op supertype injector and the module-backed factory as the provider.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DeliveryTimeSelectionDialog2_MembersInjector implements MembersInjector<DeliveryTimeSelectionDialog2> {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    private final Provider<BookingBiz> bookingBizProvider;
    /**
     * Runs before this class's own field is set; with the component's wiring it is
     * MembersInjectors.noOp() and does nothing.
     */
    private final MembersInjector<BottomSheetDialog> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(1001814133);
        ReportUtil.addClassCallTime(9544392);
    }

    public DeliveryTimeSelectionDialog2_MembersInjector(MembersInjector<BottomSheetDialog> supertypeInjector, Provider<BookingBiz> bookingBizProvider) {
        this.supertypeInjector = supertypeInjector;
        this.bookingBizProvider = bookingBizProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(DeliveryTimeSelectionDialog2 instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("65dc738b", new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // Calls get() on every injection, so injecting the same dialog twice overwrites the field
        // with the result of a new lookup.
        instance.bookingBiz = this.bookingBizProvider.get();
    }

    @SuppressWarnings("unchecked")
    public static MembersInjector<DeliveryTimeSelectionDialog2> create(MembersInjector<BottomSheetDialog> injector, Provider<BookingBiz> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (MembersInjector<DeliveryTimeSelectionDialog2>) ipChange.ipc$dispatch("612c745c", new Object[]{injector, provider});
        }
        return new DeliveryTimeSelectionDialog2_MembersInjector(injector, provider);
    }
}
