/*
 * Fills in the fields of a GetInsertCardRequestParamsAction. The delegate injector first handles
 * the members declared for CallbackableNodeAction, and then appService is set from the
 * AddressManager provider. create is the factory entry point, and injectMembers simply forwards to
 * inject. Keep the two steps in that order, so that the action-specific field is assigned after
 * the inherited members are in place.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

/**
 * Injects the {@link AddressManager} into a {@link GetInsertCardRequestParamsAction}.
 */
public final class NodeActionInjector implements MembersInjector<GetInsertCardRequestParamsAction> {
    private static transient IpChange $ipChange;
    /**
     * True when Java assertions are off for this class, which is the JVM default; the
     * constructor's null checks only run when assertions are enabled.
     */
    private static final boolean assertionsDisabled = !NodeActionInjector.class.desiredAssertionStatus();

    private final MembersInjector<CallbackableNodeAction> injector;
    private final Provider<AddressManager> provider;

    static {
        ReportUtil.addClassCallTime(562111784);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(GetInsertCardRequestParamsAction instance) {
        inject(instance);
    }

    /**
     * With assertions disabled a null injector or provider is stored as-is and only fails later,
     * with a NullPointerException, on the first inject call.
     */
    public NodeActionInjector(
            MembersInjector<CallbackableNodeAction> injector,
            Provider<AddressManager> provider) {
        if (!assertionsDisabled && injector == null) {
            throw new AssertionError();
        }
        this.injector = injector;
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public void inject(GetInsertCardRequestParamsAction instance) {
        IpChange ipChange = $ipChange;
        // If a patched implementation is registered for this id, it runs instead and the injection
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "16834")) {
            ipChange.ipc$dispatch("16834", new Object[]{this, instance});
            return;
        }

        // An explicit message here makes a null target fail clearly before the delegate injector
        // is ever called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        injector.injectMembers(instance);
        // provider.get() is called on every inject, so whether two actions share one
        // AddressManager depends entirely on the provider.
        instance.appService = provider.get();
    }

    public static MembersInjector<GetInsertCardRequestParamsAction> create(
            MembersInjector<CallbackableNodeAction> injector,
            Provider<AddressManager> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16811")) {
            return (MembersInjector<GetInsertCardRequestParamsAction>) ipChange.ipc$dispatch("16811", new Object[]{injector, provider});
        }

        return new NodeActionInjector(injector, provider);
    }
}
