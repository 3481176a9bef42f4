/*
 * Sets the exchangePopupRequester field of an UltronPopupWindowActivity. It holds an injector for
 * the BasePopupWindowActivity supertype and a provider for the requester. injectMembers() first
 * refuses a null activity, then runs the supertype injector, then assigns provider.get() to the
 * field. create() is the factory the component uses, and the component passes a no-op supertype
 * injector.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;

public final class UltronPopupWindowActivity_MembersInjector implements MembersInjector<UltronPopupWindowActivity> {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. It is computed once in the static block.
     */
    private static final boolean $assertionsOff;
    private final Provider<ExchangePopupRequester> exchangePopupRequesterProvider;
    private final MembersInjector<BasePopupWindowActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(473871708);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !UltronPopupWindowActivity_MembersInjector.class.desiredAssertionStatus();
    }

    public UltronPopupWindowActivity_MembersInjector(MembersInjector<BasePopupWindowActivity> membersInjector, Provider<ExchangePopupRequester> provider) {
        // The supertype injector is checked before the provider, so when both are null the
        // AssertionError comes from the outer check. With assertions disabled, both values are
        // stored without any check.
        if ($assertionsOff || membersInjector != null) {
            this.supertypeInjector = membersInjector;
            if ($assertionsOff || provider != null) {
                this.exchangePopupRequesterProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(UltronPopupWindowActivity ultronPopupWindowActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity;)V", new Object[]{this, ultronPopupWindowActivity});
            return;
        }
        // Fails with NullPointerException carrying this message before any injector runs, so a
        // null activity leaves nothing half-injected.
        Objects.requireNonNull(ultronPopupWindowActivity, "Cannot inject members into a null reference");
        // Supertype members are injected before this class's own field, so the subclass field is
        // always assigned last.
        this.supertypeInjector.injectMembers(ultronPopupWindowActivity);
        // Writes the field directly, so the activity's field must be visible from this package.
        ultronPopupWindowActivity.exchangePopupRequester = this.exchangePopupRequesterProvider.get();
    }

    public static MembersInjector<UltronPopupWindowActivity> create(MembersInjector<BasePopupWindowActivity> membersInjector, Provider<ExchangePopupRequester> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, provider});
        }
        return new UltronPopupWindowActivity_MembersInjector(membersInjector, provider);
    }
}
