/*
 * Fills the fields of a TabSwitchEventHandler. injectMembers first runs the BaseEventHandler
 * injector for inherited fields, then sets localCartService from the provider. Both collaborators
 * come in through create() or the constructor and are kept in final fields, so one injector can
 * serve many handler instances.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.service.cart.LocalCartService;

public final class TabSwitchEventHandler_MembersInjector implements MembersInjector<TabSwitchEventHandler> {
    public static transient volatile IpChange $ipChange;
    /**
     * Computed once when the class initializes; when true, the constructor skips its null checks
     * on both arguments.
     */
    private static final boolean $assertionsDisabled;
    private final MembersInjector<BaseEventHandler> supertypeInjector;
    private final Provider<LocalCartService> localCartServiceProvider;

    static {
        ReportUtil.addClassCallTime(785566134);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !TabSwitchEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public TabSwitchEventHandler_MembersInjector(MembersInjector<BaseEventHandler> supertypeInjector, Provider<LocalCartService> localCartServiceProvider) {
        // The checks run in argument order, so with assertions on, a null supertypeInjector fails
        // before the provider is examined.
        if (!$assertionsDisabled) {
            if (supertypeInjector == null) {
                throw new AssertionError();
            }
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsDisabled) {
            if (localCartServiceProvider == null) {
                throw new AssertionError();
            }
        }
        this.localCartServiceProvider = localCartServiceProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TabSwitchEventHandler instance) {
        IpChange change = $ipChange;
        // A non-null IpChange receives both the injector and the target instance, and the normal
        // injection below is skipped entirely, including the null check.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler;)V",
                    new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are filled before the subclass field, so BaseEventHandler state is in
        // place before localCartService is set. provider.get() runs once per injection.
        this.supertypeInjector.injectMembers(instance);
        instance.localCartService = this.localCartServiceProvider.get();
    }

    public static MembersInjector<TabSwitchEventHandler> create(MembersInjector<BaseEventHandler> supertypeInjector, Provider<LocalCartService> localCartServiceProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                    new Object[]{supertypeInjector, localCartServiceProvider});
        }
        return new TabSwitchEventHandler_MembersInjector(supertypeInjector, localCartServiceProvider);
    }
}
