/*
 * Fills the injected fields of a TyingFoodEventHandler3. injectMembers first runs the supertype
 * injector for the BaseEventHandler part, then sets serverCartService from the provider. Both
 * collaborators come in through create or the constructor and stay fixed afterwards. A set
 * $ipChange hook takes over injectMembers and create.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.service.cart.ServerCartService;

public final class TyingFoodEventHandler3_MembersInjector implements MembersInjector<TyingFoodEventHandler3> {

    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Injector for the inherited BaseEventHandler fields, always run before this class's own
     * field.
     */
    private final MembersInjector<BaseEventHandler> supertypeInjector;
    private final Provider<ServerCartService> serverCartServiceProvider;

    public TyingFoodEventHandler3_MembersInjector(MembersInjector<BaseEventHandler> supertypeInjector, Provider<ServerCartService> serverCartServiceProvider)
    {
        // Each argument is checked only while assertions are enabled; with them off, a null
        // injector or provider is stored and fails at the first injectMembers call.
        if(!$assertionsOff && supertypeInjector == null)
        {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if(!$assertionsOff && serverCartServiceProvider == null)
        {
            throw new AssertionError();
        }
        this.serverCartServiceProvider = serverCartServiceProvider;
    }

    @Override
    public void injectMembers(TyingFoodEventHandler3 handler)
    {
        IpChange ipchange = $ipChange;
        if(ipchange instanceof IpChange)
            ipchange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3;)V", new Object[] {
                this, handler
            });
        else
        if(handler == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else
        {
            // Superclass fields are filled first, so BaseEventHandler state is in place before the
            // subclass field is set.
            supertypeInjector.injectMembers(handler);
            // The provider is queried on each injection, so every handler gets whatever the
            // provider returns at that moment rather than a value captured at construction.
            handler.serverCartService = serverCartServiceProvider.get();
            return;
        }
    }

    public static MembersInjector<TyingFoodEventHandler3> create(MembersInjector<BaseEventHandler> supertypeInjector, Provider<ServerCartService> serverCartServiceProvider)
    {
        IpChange ipchange = $ipChange;
        if(ipchange instanceof IpChange)
            return (MembersInjector)ipchange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[] {
                supertypeInjector, serverCartServiceProvider
            });
        else
            return new TyingFoodEventHandler3_MembersInjector(supertypeInjector, serverCartServiceProvider);
    }

    static 
    {
        ReportUtil.addClassCallTime(1671476276);
        ReportUtil.addClassCallTime(9544392);
        // Computed directly as the inverse of desiredAssertionStatus.
        $assertionsOff = !TyingFoodEventHandler3_MembersInjector.class.desiredAssertionStatus();
    }
}
