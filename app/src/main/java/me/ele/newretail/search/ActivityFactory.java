/*
 * Supplies an Activity through a Dagger Factory by delegating to a SearchActivityModule that is
 * fixed at construction. Callers get an instance from create, then call get, which forwards to
 * provideActivity. Both create and provideActivity first check the static IpChange hook; when it
 * supports their key, they return whatever its dispatch returns and skip their own body.
 */
package me.ele.newretail.search;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final SearchActivityModule searchModule;

    static {
        ReportUtil.addClassCallTime(-1214636146);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ActivityFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provideActivity();
    }

    public ActivityFactory(SearchActivityModule searchModule) {
        // A null module is rejected only when assertions are enabled; otherwise it is stored and
        // would fail later in provideActivity.
        if ($assertionsDisabled || searchModule != null) {
            this.searchModule = searchModule;
            return;
        }
        throw new AssertionError();
    }

    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        return (Activity) (AndroidInstantRuntime.support(ipChange, "19456") ? ipChange.ipc$dispatch("19456", new Object[]{this}) : this.searchModule.provideActivity());
    }

    public static Factory<Activity> create(SearchActivityModule searchModule) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19451") ? (Factory) ipChange.ipc$dispatch("19451", new Object[]{searchModule}) : new ActivityFactory(searchModule);
    }
}
