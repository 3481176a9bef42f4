/*
 * Fills the injected fields of an NRSortFilterView. The LinearLayout-level injector runs first,
 * then mMTopNet is assigned a RetailApi taken from the provider. The component creates one
 * instance through create() and reuses it for every inject call.
 */
package me.ele.newretail.widget.filter;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class NRSortFilterViewMembersInjector implements MembersInjector<NRSortFilterView> {
    static {
        ReportUtil.addClassCallTime(1671794093);
        ReportUtil.addClassCallTime(9544392);
    }

    private static transient IpChange $ipChange;

    @SuppressWarnings("unchecked")
    private static final boolean $assertionsOff = !NRSortFilterViewMembersInjector.class.desiredAssertionStatus();

    private final MembersInjector<LinearLayout> superMembersInjector;

    private final Provider<RetailApi> mTopNetProvider;

    public NRSortFilterViewMembersInjector(MembersInjector<LinearLayout> superMembersInjector,
                                           Provider<RetailApi> mTopNetProvider) {
        // Both arguments are checked only when assertions are enabled. With assertions off, a null
        // provider fails later, inside injectMembers.
        if (!$assertionsOff && superMembersInjector == null) {
            throw new AssertionError();
        }
        this.superMembersInjector = superMembersInjector;
        if (!$assertionsOff && mTopNetProvider == null) {
            throw new AssertionError();
        }
        this.mTopNetProvider = mTopNetProvider;
    }

    @Override
    public void injectMembers(NRSortFilterView instance) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "19293")) {
            // A null target is rejected with an explicit message rather than failing at the field
            // write.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // The superclass step runs first, so the subclass field is written last.
            superMembersInjector.injectMembers(instance);
            // Each call pulls a new value from the provider, so injecting the same view twice
            // replaces the earlier RetailApi.
            instance.mMTopNet = mTopNetProvider.get();
        } else {
            ipChange.ipc$dispatch("19293", new Object[]{this, instance});
        }
    }

    public static MembersInjector<NRSortFilterView> create(
            MembersInjector<LinearLayout> superMembersInjector, Provider<RetailApi>
                                                                        mTopNetProvider) {
        IpChange ipChange = $ipChange;
        // Like the constructor, this returns a new injector unless a replacement is registered for
        // this id.
        return AndroidInstantRuntime.support(ipChange, "19279") ? (MembersInjector) ipChange.ipc$dispatch("19279", new Object[]{
                superMembersInjector, mTopNetProvider}) : new NRSortFilterViewMembersInjector(superMembersInjector, mTopNetProvider);
    }
}
