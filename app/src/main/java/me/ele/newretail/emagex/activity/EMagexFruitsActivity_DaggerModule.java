/*
 * Dagger module that gives the EMagexFruitsActivity graph two values: its Activity and a nullable
 * String tied to the "from" activity extra. The constructor binds an OKProvider to the given
 * activity. provideActivity reads the activity back from that provider's activity scope. The
 * String provider wraps the extra lookup in a Factory, hands it to the application scope's
 * createAndInject, and returns the result. When $ipChange is set, each provider method goes
 * through ipc$dispatch instead.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@dagger.Module
public class EMagexFruitsActivity_DaggerModule {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1639899264);
    }

    /**
     * Shared by both provider methods. It is obtained once, through getOrCreate, for the
     * constructor's activity.
     */
    public final OKProvider oKProvider;

    public EMagexFruitsActivity_DaggerModule(Activity activity) {
        this.oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    @ActivityExtra(key = "from")
    @Nullable
    public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (String) ipChange.ipc$dispatch("providef3f7030527b29ffe6a060f7c71867b23.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
        else {
            // The method descriptor and the activity are both captured as final locals so the
            // anonymous Factory below can use them when its get runs.
            final MethodInfo target = MethodInfo.ofCaller(this, new Class[]{Activity.class});
            return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public String get() {
                    // Resolves the extra through ExtraInjector using the captured descriptor and
                    // activity. The result is cast to String, so a non-String value would throw
                    // ClassCastException here.
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange)
                        return (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this});
                    else
                        return (String) ExtraInjector.resolveActivityExtra(target, activity);
                }
            });
        }
    }

    /**
     * The Activity comes from the OKProvider's activity scope, not straight from the constructor
     * argument. The cast assumes that scope holds an Activity.
     */
    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (Activity) ipChange.ipc$dispatch("provideActivity.()Landroid/app/Activity;", new Object[]{this});
        else
            return (Activity) this.oKProvider.toActivityScope().getScope();
    }
}
