/*
 * Supplies an Activity and two values read from its extras, a VideoInfo and a String, to the
 * Dagger graph of CoverSelectActivity. The constructor binds an OKProvider to the activity, and
 * provideActivity reads the activity back from that provider's activity scope. Each extra provider
 * receives that activity and captures a MethodInfo for itself. It then has the application scope
 * create and inject the result of a Factory whose get() resolves the extra through ExtraInjector.
 * The @ActivityExtra keys on those methods, video_info and from, name the extras.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@dagger.Module
public class CoverSelectActivity_DaggerModule {
    /**
     * When this holds a non-null value, each provider method passes its call and arguments to that
     * object's ipc$dispatch and skips its own body, because instanceof is false for null.
     */
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(492384078);
    }

    public CoverSelectActivity_DaggerModule(Activity activity) {
        // All three providers in this module go through this one OKProvider, using its activity
        // scope or its application scope.
        this.oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("provideActivity.()Landroid/app/Activity;", new Object[]{this});
        }
        return (Activity) this.oKProvider.toActivityScope().getScope();
    }

    @Provides
    @ActivityExtra(key = "video_info")
    public VideoInfo provide9af58f2303114d3b4165bd1bf79a08f6(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (VideoInfo) ipChange.ipc$dispatch("provide9af58f2303114d3b4165bd1bf79a08f6.(Landroid/app/Activity;)Lme/ele/warlock/o2olifecircle/publish/VideoInfo;", new Object[]{this, activity});
        }
        // Taken in the provider method itself, with its single Activity parameter type, and
        // captured by the Factory below, which passes it to ExtraInjector together with the
        // activity.
        final MethodInfo reflectiveMethod = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<VideoInfo>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public VideoInfo get() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (VideoInfo) ipChange.ipc$dispatch("get.()Lme/ele/warlock/o2olifecircle/publish/VideoInfo;", new Object[]{this});
                }
                return (VideoInfo) ExtraInjector.resolveActivityExtra(reflectiveMethod, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "from")
    public String providef3f7030527b29ffe6a060f7c71867b23(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("providef3f7030527b29ffe6a060f7c71867b23.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
        }
        final MethodInfo reflectiveMethod = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(reflectiveMethod, activity);
            }
        });
    }
}
