/*
 * Populates a SelectEventHandler during injection. injectMembers rejects a null instance, runs the
 * BaseEventHandler injector on it, and then assigns tyingSuperVIPHelper from the provider. The
 * component obtains this class through the static create, which only stores the supertype injector
 * and the provider. Both create and injectMembers consult the $ipChange hook before doing their
 * own work.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;
import me.ele.component.magex2.event.BaseEventHandler;

public final class SelectEventHandler_MembersInjector implements MembersInjector<SelectEventHandler> {
    public static transient volatile IpChange $ipChange;
    private final Provider<TyingSuperVIPHelper> tyingSuperVIPHelperProvider;
    /**
     * Receives MembersInjectors.noOp() from the component in this package, so in that wiring only
     * the helper field is actually set.
     */
    private final MembersInjector<BaseEventHandler> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(1593099339);
        ReportUtil.addClassCallTime(9544392);
    }

    public SelectEventHandler_MembersInjector(MembersInjector<BaseEventHandler> supertypeInjector2, Provider<TyingSuperVIPHelper> tyingSuperVIPHelperProvider2) {
        this.supertypeInjector = supertypeInjector2;
        this.tyingSuperVIPHelperProvider = tyingSuperVIPHelperProvider2;
    }

    @Override
    public void injectMembers(SelectEventHandler instance) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            $ipChange2.ipc$dispatch("ca203d75", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited members are processed first and the subclass field second, matching the
            // order from base class to subclass.
            this.supertypeInjector.injectMembers(instance);
            // This assigns the field directly, which requires tyingSuperVIPHelper to be accessible
            // from this package. The provider is queried once per injection.
            instance.tyingSuperVIPHelper = this.tyingSuperVIPHelperProvider.get();
        }
    }

    public static MembersInjector<SelectEventHandler> create(MembersInjector<BaseEventHandler> supertypeInjector2, Provider<TyingSuperVIPHelper> tyingSuperVIPHelperProvider2) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (MembersInjector) $ipChange2.ipc$dispatch("612c745c", new Object[]{supertypeInjector2, tyingSuperVIPHelperProvider2});
        }
        return new SelectEventHandler_MembersInjector(supertypeInjector2, tyingSuperVIPHelperProvider2);
    }
}
