/*
 * Injects RetailSortFilterView instances. The LinearLayout-level injector runs first, then the
 * view's mMTopNet field is filled from a Provider<RetailApi>. create() builds the injector from
 * these two collaborators, and both are held for its lifetime.
 */
package me.ele.newretail.emagex.view;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.performance.core.AppMethodBeat;

public final class RetailSortFilterView_MembersInjector implements MembersInjector<RetailSortFilterView> {
    private static transient IpChange $ipChange;
    /**
     * Queried once per injectMembers call. Whether each view gets its own RetailApi depends on
     * this provider; a factory that calls the module every time, for example, hands each view a
     * fresh result.
     */
    private final Provider<RetailApi> mMTopNetProvider;
    private final MembersInjector<LinearLayout> supertypeInjector;

    static {
        AppMethodBeat.i(20566);
        ReportUtil.addClassCallTime(-350011012);
        ReportUtil.addClassCallTime(9544392);
        AppMethodBeat.o(20566);
    }

    public RetailSortFilterView_MembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<RetailApi> mMTopNetProvider) {
        AppMethodBeat.i(20562);
        this.supertypeInjector = supertypeInjector;
        this.mMTopNetProvider = mMTopNetProvider;
        AppMethodBeat.o(20562);
    }

    public void injectMembers(RetailSortFilterView instance) {
        AppMethodBeat.i(20563);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13970")) {
            ipChange.ipc$dispatch("13970", new Object[]{this, instance});
            AppMethodBeat.o(20563);
        } else if (instance == null) {
            NullPointerException nullPointerException = new NullPointerException("Cannot inject members into a null reference");
            AppMethodBeat.o(20563);
            throw nullPointerException;
        } else {
            // Superclass members are injected before the subclass field, so the LinearLayout part
            // is already set up when mMTopNet is assigned.
            this.supertypeInjector.injectMembers(instance);
            instance.mMTopNet = this.mMTopNetProvider.get();
            AppMethodBeat.o(20563);
        }
    }

    /**
     * Returns a new injector on each call; nothing is shared between calls except the two
     * arguments passed in.
     */
    public static MembersInjector<RetailSortFilterView> create(MembersInjector<LinearLayout> supertypeInjector, Provider<RetailApi> mMTopNetProvider) {
        AppMethodBeat.i(20564);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13964")) {
            MembersInjector membersInjector = (MembersInjector) ipChange.ipc$dispatch("13964", new Object[]{supertypeInjector, mMTopNetProvider});
            AppMethodBeat.o(20564);
            return membersInjector;
        }
        RetailSortFilterView_MembersInjector retailSortFilterView_MembersInjector = new RetailSortFilterView_MembersInjector(supertypeInjector, mMTopNetProvider);
        AppMethodBeat.o(20564);
        return retailSortFilterView_MembersInjector;
    }
}
