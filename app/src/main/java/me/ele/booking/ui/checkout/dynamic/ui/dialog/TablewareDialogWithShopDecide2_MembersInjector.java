/*
 * Dagger members injector for TablewareDialogWithShopDecide2 that fills an existing dialog rather
 * than creating one. It is built from two collaborators: the injector for the BottomSheetDialog
 * superclass and a Provider of OrderCache. injectMembers runs them in order, superclass members
 * first and then the dialog's own orderCache field, so superclass state is in place before the
 * subclass field is set. The static create method and the constructor build the same object, and
 * each method can be taken over by the static $ipChange hook.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class TablewareDialogWithShopDecide2_MembersInjector implements MembersInjector<TablewareDialogWithShopDecide2> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<OrderCache> orderCacheProvider;
    /**
     * Handles every field declared on BottomSheetDialog and its supertypes, so this class only
     * needs to set the field the dialog itself declares.
     */
    private final MembersInjector<BottomSheetDialog> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-1925405935);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = (!TablewareDialogWithShopDecide2_MembersInjector.class.desiredAssertionStatus());
    }

    public TablewareDialogWithShopDecide2_MembersInjector(MembersInjector<BottomSheetDialog> supertypeInjector, Provider<OrderCache> orderCacheProvider) {
        // Both arguments are checked in turn; with assertions enabled a null for either one throws
        // AssertionError, and with assertions disabled nulls are kept silently.
        if ($assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if ($assertionsDisabled || orderCacheProvider != null) {
                this.orderCacheProvider = orderCacheProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(TablewareDialogWithShopDecide2 instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2;)V", new Object[]{this, instance});
            return;
        }
        // The null check runs after the hook branch, so a set hook receives the call even for a
        // null instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // The provider is asked again on every injection, so injecting two dialogs calls get()
        // twice; whether they share one OrderCache depends on that provider.
        instance.orderCache = this.orderCacheProvider.get();
    }

    public static MembersInjector<TablewareDialogWithShopDecide2> create(MembersInjector<BottomSheetDialog> supertypeInjector, Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, orderCacheProvider});
        }
        return new TablewareDialogWithShopDecide2_MembersInjector(supertypeInjector, orderCacheProvider);
    }
}
