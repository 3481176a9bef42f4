/*
 * Dagger MembersInjector for RetailSortFilterViewOneLine. injectMembers first runs the
 * LinearLayout supertype injector, then sets mMTopNet from the RetailDataApi provider. A null
 * instance raises NullPointerException before anything is injected.
 */
package me.ele.newretail.emagex.view;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.RetailDataApi;

public final class RetailSortFilterViewOneLine_MembersInjector implements MembersInjector<RetailSortFilterViewOneLine> {
    private static transient IpChange $ipChange;
    /**
     * Runs first, so fields of the supertype are filled before this class's own field.
     */
    private final MembersInjector<LinearLayout> supertypeInjector;
    private final Provider<RetailDataApi> mMTopNetProvider;

    public RetailSortFilterViewOneLine_MembersInjector(MembersInjector<LinearLayout> membersInjector, Provider<RetailDataApi> provider) {
        this.supertypeInjector = membersInjector;
        this.mMTopNetProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RetailSortFilterViewOneLine instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8421")) {
            ipChange.ipc$dispatch("8421", new Object[]{this, instance});
            return;
        }
        if (instance != null) {
            this.supertypeInjector.injectMembers(instance);
            // get() is called once for each injection; whether instances are shared is up to the
            // provider.
            instance.mMTopNet = this.mMTopNetProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    /**
     * Static factory that does the same as the constructor unless the hook handles the call.
     */
    public static MembersInjector<RetailSortFilterViewOneLine> create(MembersInjector<LinearLayout> membersInjector, Provider<RetailDataApi> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8414")) {
            return (MembersInjector) ipChange.ipc$dispatch("8414", new Object[]{membersInjector, provider});
        }
        return new RetailSortFilterViewOneLine_MembersInjector(membersInjector, provider);
    }
}
