/*
 * Fills a ModifyPhoneActivity. It first runs the ContentLoadingActivity injector for the base
 * fields, then takes one value from each of eight providers into the activity's fields. The
 * constructor stores the providers, create() is the static factory, and injectMembers() is the
 * untyped entry that casts and forwards to injectFields(). The providers are read again on every
 * injection, so each call can assign fresh values.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

public final class ModifyPhoneActivity_MembersInjector implements MembersInjector {

    /**
     * Injector for the ContentLoadingActivity superclass, run before the subclass fields so the
     * base part is filled first.
     */
    private final MembersInjector<ContentLoadingActivity> superMembersInjector;
    private final Provider<String> nameProvider;
    private final Provider<String> phoneProvider;
    /**
     * The three Boolean providers are told apart only by position: the first feeds
     * fromOrderDetail, the second check, the third commit.
     */
    private final Provider<Boolean> flagProvider1;
    private final Provider<Boolean> flagProvider2;
    private final Provider<Boolean> flagProvider3;
    private final Provider<String> stringProvider;
    private final Provider<OrderApi> orderServiceProvider;
    private final Provider<AccountFacade> accountServiceProvider;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1853206286);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object instance) {
        // An instance of any other type fails here with ClassCastException before any field is
        // set.
        injectFields((ModifyPhoneActivity) instance);
    }

    public ModifyPhoneActivity_MembersInjector(MembersInjector<ContentLoadingActivity> superMembersInjector,
        Provider<String> nameProvider,
        Provider<String> phoneProvider,
        Provider<Boolean> flagProvider1,
        Provider<Boolean> flagProvider2,
        Provider<Boolean> flagProvider3,
        Provider<String> stringProvider,
        Provider<OrderApi> orderServiceProvider,
        Provider<AccountFacade> accountServiceProvider) {
        // These asserts run only with Java assertions enabled; otherwise a null provider is
        // stored, and its get() throws a NullPointerException during injection.
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert nameProvider != null;
        this.nameProvider = nameProvider;
        assert phoneProvider != null;
        this.phoneProvider = phoneProvider;
        assert flagProvider1 != null;
        this.flagProvider1 = flagProvider1;
        assert flagProvider2 != null;
        this.flagProvider2 = flagProvider2;
        assert flagProvider3 != null;
        this.flagProvider3 = flagProvider3;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    public void injectFields(ModifyPhoneActivity instance) {
        IpChange ipChange = $ipChange;
        // When the IpChange hook supports this key, the whole injection goes to ipc$dispatch with
        // this and the instance, and nothing below runs.
        if (AndroidInstantRuntime.support(ipChange, "41688")) {
            ipChange.ipc$dispatch("41688", new Object[]{this, instance});
        } else {
            // The explicit check gives a clear message instead of a failure from inside the
            // superclass injector.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // Base fields come first; each line below calls get() once on its provider and writes
            // the result straight into the activity.
            superMembersInjector.injectMembers(instance);
            instance.orderId = nameProvider.get();
            instance.phoneNumber = phoneProvider.get();
            instance.fromOrderDetail = flagProvider1.get();
            instance.check = flagProvider2.get();
            instance.commit = flagProvider3.get();
            instance.orderPhoneNumber = stringProvider.get();
            instance.orderBizService = orderServiceProvider.get();
            instance.accountService = accountServiceProvider.get();
        }
    }

    public static MembersInjector<ModifyPhoneActivity> create(
        MembersInjector<ContentLoadingActivity> superMembersInjector,
        Provider<String> nameProvider,
        Provider<String> phoneProvider,
        Provider<Boolean> flagProvider1,
        Provider<Boolean> flagProvider2,
        Provider<Boolean> flagProvider3,
        Provider<String> stringProvider,
        Provider<OrderApi> orderServiceProvider,
        Provider<AccountFacade> accountServiceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41675")) {
            return (MembersInjector<ModifyPhoneActivity>) ipChange.ipc$dispatch("41675", new Object[]{
                superMembersInjector,
                nameProvider,
                phoneProvider,
                flagProvider1,
                flagProvider2,
                flagProvider3,
                stringProvider,
                orderServiceProvider,
                accountServiceProvider});
        }
        // Arguments follow the constructor's order; swapping two same-typed providers, such as the
        // Boolean ones, would still compile but set the wrong flags.
        return new ModifyPhoneActivity_MembersInjector(superMembersInjector, nameProvider, phoneProvider, flagProvider1, flagProvider2, flagProvider3, stringProvider, orderServiceProvider, accountServiceProvider);
    }
}
