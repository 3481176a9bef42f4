/*
 * Fills the three requester fields of a CheckoutPresenter3 instance, taking a value from each
 * Provider at the moment of injection. DaggerCheckoutPresenter3_DaggerComponent creates one
 * instance through create, passing its three factory providers, and calls injectMembers from its
 * inject method. When the static $ipChange hook holds an IpChange, each method hands its call and
 * arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutPresenter3_MembersInjector implements MembersInjector<CheckoutPresenter3> {
    public static transient volatile IpChange $ipChange;

    /**
     * Kept for the injector's whole life, and asked again through get on every injectMembers call
     * rather than read once here.
     */
    private final Provider<BuildRequester3> createRequesterProvider;

    private final Provider<AdjustRequester3> adjustRequesterProvider;

    private final Provider<SubmitRequester3> submitRequesterProvider;

    static {
        ReportUtil.addClassCallTime(1269777896);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * The asserts run only when JVM assertions are enabled; otherwise a null provider is stored
     * and fails with a NullPointerException later, at its get call in injectMembers.
     */
    public CheckoutPresenter3_MembersInjector(Provider<BuildRequester3> createRequesterProvider, Provider<AdjustRequester3> adjustRequesterProvider, Provider<SubmitRequester3> submitRequesterProvider) {
        assert createRequesterProvider != null;
        this.createRequesterProvider = createRequesterProvider;
        assert adjustRequesterProvider != null;
        this.adjustRequesterProvider = adjustRequesterProvider;
        assert submitRequesterProvider != null;
        this.submitRequesterProvider = submitRequesterProvider;
    }

    @Override
    public void injectMembers(CheckoutPresenter3 instance) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3;)V", new Object[]{this, instance});
        } else {
            // A null instance is rejected before any provider is asked, so no requester gets built
            // for a failed injection.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // Fields are filled in the order build, adjust, submit; whether repeated injections
            // share an object depends on what each provider's get returns.
            instance.createRequester = createRequesterProvider.get();
            instance.adjustRequester = adjustRequesterProvider.get();
            instance.submitRequester = submitRequesterProvider.get();
        }
    }

    /**
     * Static entry point the component uses; it only wraps the three providers and does not call
     * them yet.
     */
    public static MembersInjector<CheckoutPresenter3> create(Provider<BuildRequester3> createRequesterProvider, Provider<AdjustRequester3> adjustRequesterProvider, Provider<SubmitRequester3> submitRequesterProvider) {
        IpChange change = $ipChange;
        return (MembersInjector) (change instanceof IpChange ? change.ipc$dispatch("create.(Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{createRequesterProvider, adjustRequesterProvider, submitRequesterProvider}) : new CheckoutPresenter3_MembersInjector(createRequesterProvider, adjustRequesterProvider, submitRequesterProvider));
    }
}
