/*
 * Supplies the anchor card string to a Dagger graph: get() goes through provideAnchorCard, which
 * asks the stored Provider for an Activity and passes it to PackActivityModule2.provideAnchorCard.
 * Instances come from create, and nothing is cached, so each get() repeats the whole lookup.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnchorCardFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off for this class, which short-circuits the constructor's null
     * checks; only with assertions on does a null module or provider raise AssertionError,
     * otherwise the null is stored and fails later in provideAnchorCard.
     */
    private static final boolean $assertionsDisabled = (!AnchorCardFactory.class.desiredAssertionStatus());
    private final Provider<Activity> activityProvider;
    private final PackActivityModule2 module;

    static {
        ReportUtil.addClassCallTime(1969656697);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideAnchorCard();
    }

    public AnchorCardFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            if ($assertionsDisabled || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public String provideAnchorCard() {
        // When AndroidInstantRuntime.support reports that $ipChange handles this key, the call
        // goes to ipc$dispatch with this as the only argument; otherwise the Provider is asked for
        // an Activity on every call.
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "14167") ? ipChange.ipc$dispatch("14167", new Object[]{this}) : this.module.provideAnchorCard(this.activityProvider.get()));
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14136") ? ipChange.ipc$dispatch("14136", new Object[]{module, activityProvider}) : new AnchorCardFactory(module, activityProvider));
    }
}
