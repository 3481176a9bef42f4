/*
 * Fills the injectable fields of CheckoutDeliverAddressEditActivity2. The supertype injector first
 * fills the fields inherited from DeliverAddressEditActivity2, and then needSetCartAddress is set
 * by unboxing the Boolean from its provider. The constructor and create take the two collaborators
 * and keep them for every later injectMembers call. When $ipChange is set, each method forwards to
 * ipc$dispatch and skips its own body, including the null-instance check.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutDeliverAddressEditActivity2_MembersInjector implements MembersInjector<CheckoutDeliverAddressEditActivity2> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Boolean> needSetCartAddressProvider;
    private final MembersInjector<DeliverAddressEditActivity2> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-454291149);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !CheckoutDeliverAddressEditActivity2_MembersInjector.class.desiredAssertionStatus();
    }

    /**
     * With assertions enabled, a null argument raises AssertionError. notNull only ever turns
     * false, so the first null stops construction before any later field is assigned.
     */
    public CheckoutDeliverAddressEditActivity2_MembersInjector(MembersInjector<DeliverAddressEditActivity2> supertypeInjector, Provider<Boolean> needSetCartAddressProvider) {
        boolean notNull = true;
        if (!$assertionsDisabled) {
            if (supertypeInjector == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsDisabled) {
            if (needSetCartAddressProvider == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.needSetCartAddressProvider = needSetCartAddressProvider;
    }

    @Override
    public void injectMembers(CheckoutDeliverAddressEditActivity2 instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2;)V", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Supertype fields are injected before this class's own field, so the value set on the
            // next line is the last write to needSetCartAddress in this call.
            this.supertypeInjector.injectMembers(instance);
            // booleanValue unboxes the provided Boolean, so a null from the provider throws
            // NullPointerException here, after the supertype fields have already been set.
            instance.needSetCartAddress = this.needSetCartAddressProvider.get().booleanValue();
        }
    }

    public static MembersInjector<CheckoutDeliverAddressEditActivity2> create(MembersInjector<DeliverAddressEditActivity2> supertypeInjector, Provider<Boolean> needSetCartAddressProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, needSetCartAddressProvider});
        }
        return new CheckoutDeliverAddressEditActivity2_MembersInjector(supertypeInjector, needSetCartAddressProvider);
    }
}
