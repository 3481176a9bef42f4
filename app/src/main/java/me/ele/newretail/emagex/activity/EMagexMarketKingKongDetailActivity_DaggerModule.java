/*
 * Supplies the two bindings of the detail activity's component, both backed by an OKProvider
 * looked up from the activity given to the constructor. provideActivity reads the activity back
 * from the provider's activity scope. The string provider receives that activity and resolves the
 * extra named by its @ActivityExtra key through ExtraInjector, inside the application scope's
 * createAndInject.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@dagger.Module
public class EMagexMarketKingKongDetailActivity_DaggerModule {
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * Set once in the constructor; both provide methods go through it, so one module keeps one
     * provider for its whole life.
     */
    protected final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1700849218);
    }

    public EMagexMarketKingKongDetailActivity_DaggerModule(Activity activity) {
        oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    public Activity provideActivity() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_DaggerModule.$ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13185")) {
            return (Activity) $ipChange.ipc$dispatch("13185", new Object[]{this});
        }
        // The cast requires the activity scope's object to be an Activity; any other type fails
        // here with ClassCastException.
        return (Activity) oKProvider.toActivityScope().getScope();
    }

    @ActivityExtra(key = "anchor_card")
    @Provides
    @Nullable
    public String provide2a0c19818b19da4d5357fa412c914714(final Activity activity) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_DaggerModule.$ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13165")) {
            return (String) $ipChange.ipc$dispatch("13165", new Object[]{this, activity});
        }
        // Built from this object and the single Activity parameter type, which together match this
        // method's own signature; it travels with the activity to ExtraInjector.
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The anonymous Factory captures field and activity; the result is whatever
        // createAndInject returns for it, and @Nullable allows that to be null.
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1866442443);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "13268")) {
                    return (String) change.ipc$dispatch("13268", new Object[]{this});
                }
                // The extra is cast to String, so a non-null extra of another type fails here with
                // ClassCastException.
                return (String) ExtraInjector.resolveActivityExtra(field, activity);

            }
        });
    }
}
