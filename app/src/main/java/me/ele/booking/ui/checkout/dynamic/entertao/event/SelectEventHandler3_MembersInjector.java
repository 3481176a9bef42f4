/*
 * Fills the dependencies of a SelectEventHandler3 instance and is called through
 * DaggerSelectEventHandler3_DaggerComponent.inject. It holds two parts: an injector for the
 * EventHandler base type and a provider for TyingSuperVIPHelper. injectMembers runs the base
 * injector first and then assigns the helper field from the provider. A null instance throws
 * NullPointerException instead of being skipped. When $ipChange is set, calls go to it.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;
import me.ele.component.magex2.events.EventHandler;

public final class SelectEventHandler3_MembersInjector implements MembersInjector<SelectEventHandler3> {
    private final MembersInjector<EventHandler> supertypeInjector;
    private final Provider<TyingSuperVIPHelper> tyingSuperVIPHelperProvider;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1818482345);
        ReportUtil.addClassCallTime(9544392);
    }

    public SelectEventHandler3_MembersInjector(MembersInjector<EventHandler> membersInjector, Provider<TyingSuperVIPHelper> provider) {
        this.supertypeInjector = membersInjector;
        this.tyingSuperVIPHelperProvider = provider;
    }

    @Override
    public void injectMembers(SelectEventHandler3 instance) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            changeQuickRedirect.ipc$dispatch("3f9e5069", new Object[]{this, instance});
        } else if (instance != null) {
            // Base-type fields are filled before the subclass field. With the noOp injector that
            // the component passes, this step sets nothing.
            this.supertypeInjector.injectMembers(instance);
            // Calls get on each injection. With the module factory this does a new singleton
            // lookup rather than reusing a stored value.
            instance.tyingSuperVIPHelper = this.tyingSuperVIPHelperProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<SelectEventHandler3> create(MembersInjector<EventHandler> membersInjector, Provider<TyingSuperVIPHelper> provider) {
        IpChange changeQuickRedirect = $ipChange;
        // The condition is inverted compared with the other methods, but the result is the same:
        // build directly unless the hook is set.
        if (changeQuickRedirect == null || !(changeQuickRedirect instanceof IpChange)) {
            return new SelectEventHandler3_MembersInjector(membersInjector, provider);
        }
        return (MembersInjector) changeQuickRedirect.ipc$dispatch("612c745c", new Object[]{membersInjector, provider});
    }
}
