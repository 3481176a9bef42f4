/*
 * Supplies DeliciousConversationActivity_DaggerComponent with the activity's from and topicId
 * extras and with the Activity itself. The constructor wraps the given activity in an OKProvider;
 * provideActivity reads it back from the activity scope. Each extra provider captures its own
 * MethodInfo and builds, through the application scope, a Factory whose get resolves the extra
 * with ExtraInjector from that MethodInfo and the activity. Every method first checks the static
 * $ipChange hook and, when it supports that method's key, returns the dispatched result instead of
 * running its own body.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.j.reflect.MethodInfo;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;

@dagger.Module
public class DeliciousConversationActivity_DaggerModule {
    /**
     * Null unless installed; while null every method here runs its own body.
     */
    private static transient IpChange $ipChange;
    protected final OKProvider oKProvider;

    public DeliciousConversationActivity_DaggerModule(Activity activity) {
        this.oKProvider = OKProvider.ofActivity(activity);
    }

    /**
     * The MethodInfo is taken in the provider body itself and, together with the activity, handed
     * to ExtraInjector.resolveActivityExtra when the Factory's get runs; the annotation pairs this
     * method with the from key.
     */
    @Provides
    @ActivityExtra(key = "from")
    public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34338")) {
            return (String) ipChange.ipc$dispatch("34338", new Object[]{this, activity});
        }
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34158")) {
                    return (String) ipChange.ipc$dispatch("34158", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(
                        field,
                        activity);
            }

            {
                // Runs once for each Factory instance, recording class call times with ReportUtil
                // before the factory is used.
                ReportUtil.addClassCallTime(-810658068);
                ReportUtil.addClassCallTime(-1220739);
            }
        });
    }

    /**
     * Same flow as the from provider, but paired with the topicId key, so its Factory resolves
     * that extra for the activity.
     */
    @Provides
    @ActivityExtra(key = "topicId")
    public String providea83f0d3e0dd9f5882c060912158060af(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34329")) {
            return (String) ipChange.ipc$dispatch("34329", new Object[]{this, activity});
        }
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34190")) {
                    return (String) ipChange.ipc$dispatch("34190", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(
                        field,
                        activity);
            }

            {
                ReportUtil.addClassCallTime(-810658067);
                ReportUtil.addClassCallTime(-1220739);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34323")) {
            return (Activity) ipChange.ipc$dispatch("34323", new Object[]{this});
        }
        // The activity comes from the activity scope of the OKProvider built in the constructor.
        return (Activity) this.oKProvider.toActivityScope().getScope();
    }

    static {
        // Records this module's class call time once, when the class is loaded.
        ReportUtil.addClassCallTime(-41066977);
    }
}
