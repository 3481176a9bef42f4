/*
 * Fills the injected fields of a TyingFoodEventHandler. It first passes the instance to a separate
 * injector for the fields inherited from BaseEventHandler, then sets serverCartService from a
 * provider. create wraps both dependencies in a new injector. injectMembers rejects a null
 * instance and always runs the supertype step before the subclass field.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.service.cart.ServerCartService;

public final class TyingFoodEventHandler_MembersInjector implements MembersInjector<TyingFoodEventHandler> {
    /**
     * Runtime replacement hook: when it is set, each method below forwards its call and arguments
     * to it, returns that result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private final MembersInjector<BaseEventHandler> supertypeInjector;
    private final Provider<ServerCartService> serverCartServiceProvider;

    static {
        ReportUtil.addClassCallTime(-717286200);
        ReportUtil.addClassCallTime(9544392);
    }

    public TyingFoodEventHandler_MembersInjector(MembersInjector<BaseEventHandler> supertypeInjector, Provider<ServerCartService> serverCartServiceProvider) {
        // These asserts only run when assertions are enabled, so a null argument can otherwise get
        // past the constructor and fail later inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert serverCartServiceProvider != null;
        this.serverCartServiceProvider = serverCartServiceProvider;
    }

    @Override
    public void injectMembers(TyingFoodEventHandler instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler;)V", new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are set first so the base part of the handler is ready before the
        // subclass field is assigned.
        this.supertypeInjector.injectMembers(instance);
        // The provider is asked on every injection, so whether handlers share one
        // ServerCartService depends on how the provider was bound.
        instance.serverCartService = this.serverCartServiceProvider.get();
    }

    public static MembersInjector<TyingFoodEventHandler> create(MembersInjector<BaseEventHandler> supertypeInjector, Provider<ServerCartService> serverCartServiceProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, serverCartServiceProvider});
        }
        return new TyingFoodEventHandler_MembersInjector(supertypeInjector, serverCartServiceProvider);
    }
}
