/*
 * Fills the dependency fields of a DeliverAddressEditActivity2 from a base-class injector and ten
 * Providers, all supplied at construction. Injection first runs the BaseActionBarActivity injector
 * on the same object, then assigns ten fields on the activity in a fixed order, each from its own
 * Provider. Values are pulled from the providers during injectMembers, not when the injector is
 * created, so one injector can serve several activity instances, and each call gets whatever the
 * providers return then. When the static $ipChange hook is set, injectMembers and create delegate
 * to ipc$dispatch and none of this runs.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

public final class DeliverAddressEditActivity2_MembersInjector implements MembersInjector<DeliverAddressEditActivity2> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<AddressBiz> addressBizProvider;
    private final Provider<AddressService> addressServiceProvider;
    private final Provider<AddressApi> mAddressApiProvider;
    private final Provider<CheckoutManager> mCheckoutManagerProvider;
    /**
     * Boxed flag that is unboxed during injection, so a provider returning null makes
     * injectMembers throw a NullPointerException.
     */
    private final Provider<Boolean> mFromAddAddressProvider;
    private final Provider<DeliverAddress> extraDeliverAddressProvider;
    /**
     * The two String providers share a type, so their constructor positions, not their types,
     * decide which field each fills; swapping them would still compile but mix up
     * fromChangeAddressActivity and shopId.
     */
    private final Provider<String> fromChangeAddressActivityProvider;
    private final Provider<OtherBiz> otherBizProvider;
    private final Provider<String> shopIdProvider;
    /**
     * Injector for the BaseActionBarActivity part of the object; it runs before this class's own
     * fields are set.
     */
    private final MembersInjector<BaseActionBarActivity> supertypeInjector;
    private final Provider<AccountService> userServiceProvider;

    static {
        ReportUtil.addClassCallTime(-597223591);
        ReportUtil.addClassCallTime(9544392);
        // When assertions are off, the constructor accepts null arguments and stores them as
        // given.
        $assertionsOff = !DeliverAddressEditActivity2_MembersInjector.class.desiredAssertionStatus();
    }

    /**
     * With assertions on, arguments are checked for null in declaration order, and the first null
     * one throws AssertionError, so no injector is returned; with assertions off every argument is
     * stored unchecked, and a null provider fails only later in injectMembers.
     */
    public DeliverAddressEditActivity2_MembersInjector(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<AddressApi> mAddressApiProvider, Provider<CheckoutManager> mCheckoutManagerProvider, Provider<OtherBiz> otherBizProvider, Provider<DeliverAddress> extraDeliverAddressProvider, Provider<String> shopIdProvider, Provider<Boolean> mFromAddAddressProvider, Provider<String> fromChangeAddressActivityProvider, Provider<AccountService> userServiceProvider, Provider<AddressService> addressServiceProvider, Provider<AddressBiz> addressBizProvider) {
        if ($assertionsOff || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if ($assertionsOff || mAddressApiProvider != null) {
                this.mAddressApiProvider = mAddressApiProvider;
                if ($assertionsOff || mCheckoutManagerProvider != null) {
                    this.mCheckoutManagerProvider = mCheckoutManagerProvider;
                    if ($assertionsOff || otherBizProvider != null) {
                        this.otherBizProvider = otherBizProvider;
                        if ($assertionsOff || extraDeliverAddressProvider != null) {
                            this.extraDeliverAddressProvider = extraDeliverAddressProvider;
                            if ($assertionsOff || shopIdProvider != null) {
                                this.shopIdProvider = shopIdProvider;
                                if ($assertionsOff || mFromAddAddressProvider != null) {
                                    this.mFromAddAddressProvider = mFromAddAddressProvider;
                                    if ($assertionsOff || fromChangeAddressActivityProvider != null) {
                                        this.fromChangeAddressActivityProvider = fromChangeAddressActivityProvider;
                                        if ($assertionsOff || userServiceProvider != null) {
                                            this.userServiceProvider = userServiceProvider;
                                            if ($assertionsOff || addressServiceProvider != null) {
                                                this.addressServiceProvider = addressServiceProvider;
                                                if ($assertionsOff || addressBizProvider != null) {
                                                    this.addressBizProvider = addressBizProvider;
                                                    return;
                                                }
                                                throw new AssertionError();
                                            }
                                            throw new AssertionError();
                                        }
                                        throw new AssertionError();
                                    }
                                    throw new AssertionError();
                                }
                                throw new AssertionError();
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(DeliverAddressEditActivity2 deliverAddressEditActivity2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null target fails here with a clear message, before any provider is consulted.
            if (deliverAddressEditActivity2 == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // Supertype fields go first, so base-class injection is complete before the subclass
            // fields are assigned.
            this.supertypeInjector.injectMembers(deliverAddressEditActivity2);
            deliverAddressEditActivity2.mAddressApi = this.mAddressApiProvider.get();
            deliverAddressEditActivity2.mCheckoutManager = this.mCheckoutManagerProvider.get();
            deliverAddressEditActivity2.otherBiz = this.otherBizProvider.get();
            deliverAddressEditActivity2.extraDeliverAddress = this.extraDeliverAddressProvider.get();
            deliverAddressEditActivity2.shopId = this.shopIdProvider.get();
            // Unboxing step: a provider yielding Boolean.TRUE sets mFromAddAddress to true, while
            // null throws a NullPointerException; the fields already assigned keep their values,
            // and fromChangeAddressActivity, userService, addressService and addressBiz stay
            // unset.
            deliverAddressEditActivity2.mFromAddAddress = this.mFromAddAddressProvider.get().booleanValue();
            deliverAddressEditActivity2.fromChangeAddressActivity = this.fromChangeAddressActivityProvider.get();
            deliverAddressEditActivity2.userService = this.userServiceProvider.get();
            deliverAddressEditActivity2.addressService = this.addressServiceProvider.get();
            deliverAddressEditActivity2.addressBiz = this.addressBizProvider.get();
            return;
        }
        // Delegated path: the hook receives this injector and the target, nothing is assigned
        // here, and the target is not checked for null.
        ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2;)V", new Object[]{this, deliverAddressEditActivity2});
    }

    /**
     * Parameters map onto the constructor by position: provider is the AddressApi, provider5 the
     * shop id String, provider6 the Boolean flag, provider7 the other String, and provider10 the
     * AddressBiz.
     */
    public static MembersInjector<DeliverAddressEditActivity2> create(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AddressApi> provider, Provider<CheckoutManager> provider2, Provider<OtherBiz> provider3, Provider<DeliverAddress> provider4, Provider<String> provider5, Provider<Boolean> provider6, Provider<String> provider7, Provider<AccountService> provider8, Provider<AddressService> provider9, Provider<AddressBiz> provider10) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new DeliverAddressEditActivity2_MembersInjector(membersInjector, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
        }
        return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10});
    }
}
