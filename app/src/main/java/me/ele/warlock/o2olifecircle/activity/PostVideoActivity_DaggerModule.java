package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.warlock.o2olifecircle.publish.VideoInfo;

/**
 * Supplies the activity and three launch parameters (cover_url, video_id, video_info) for
 * PostVideoActivity.
 */
@dagger.Module
public class PostVideoActivity_DaggerModule {
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1755607408);
    }

    /**
     * The OKProvider is built once from the given activity, and every provider method below goes
     * through it.
     */
    public PostVideoActivity_DaggerModule(Activity instance) {
        this.oKProvider = OKProvider.getOrCreate(instance);
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Activity) change.ipc$dispatch("4fa055b1", new Object[]{this});
        }
        // The cast throws ClassCastException if the scope's target is not an Activity.
        return (Activity) oKProvider.toActivityScope().getScope();
    }

    @Provides
    @ActivityExtra(key = "cover_url")
    public String provide1cc3446b2375f7a623f4029566dcb577(final Activity activity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("41187f4", new Object[]{this, activity});
        }
        // The reflector is built for this module with Activity as the parameter type, matching
        // this method's single parameter.
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // Resolution is wrapped in a Factory and handed to the interceptor. Whatever the
        // interceptor returns is the injected value.
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                // The cast throws ClassCastException if the resolved value is not a String.
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "video_id")
    public String provide398b0221b448e81e648c8ef3716736b4(final Activity activity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("9a5bf2a5", new Object[]{this, activity});
        }
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                // Throws ClassCastException if the value resolved for "video_id" is not a String.
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "video_info")
    public VideoInfo provide9af58f2303114d3b4165bd1bf79a08f6(final Activity activity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (VideoInfo) change.ipc$dispatch("78369df5", new Object[]{this, activity});
        }
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<VideoInfo>() {
            @Override
            public VideoInfo get() {
                // Throws ClassCastException if the value resolved for "video_info" is not a
                // VideoInfo.
                return (VideoInfo) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

}
