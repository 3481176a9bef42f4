/*
 * Produces ready-to-use DetailPageLoader objects. Each get() constructs a new loader and
 * immediately runs the stored members injector on it, so the loader comes back with its
 * AddressManager and AccountProxy fields set.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoaderFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MembersInjector<DetailPageLoader> membersInjector;

    public static Factory<DetailPageLoader> create(MembersInjector<DetailPageLoader> membersInjector2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15938")) {
            return (Factory) ipChange.ipc$dispatch("15938", new Object[]{membersInjector2});
        }
        return new LoaderFactory(membersInjector2);
    }

    static {
        ReportUtil.addClassCallTime(1739583816);
        ReportUtil.addClassCallTime(-1220739);
        boolean z;
        // As in the other factories, $assertionsOff is true when assertions are disabled, which
        // leaves the constructor's null check inactive.
        if (!LoaderFactory.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    @Override
    public Object get() {
        return createLoader();
    }

    public LoaderFactory(MembersInjector<DetailPageLoader> membersInjector2) {
        if (!$assertionsOff && membersInjector2 == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector2;
    }

    public DetailPageLoader createLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15947")) {
            return (DetailPageLoader) ipChange.ipc$dispatch("15947", new Object[]{this});
        }
        // The constructor only registers the object with ObjectWatcherUtils. The fields are set by
        // injectMembers, which must run before the loader is returned.
        DetailPageLoader instance = new DetailPageLoader();
        this.membersInjector.injectMembers(instance);
        return instance;
    }

}
