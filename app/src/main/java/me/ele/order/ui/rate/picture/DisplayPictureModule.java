/*
 * Provides the Activity and two String values, image_uri and tags, for the display-picture graph.
 * The constructor wraps the given Activity in an OKProvider; provideActivity returns that
 * provider's activity scope, and each String method builds a factory that resolves an activity
 * extra described by the calling method's MethodInfo. That factory is passed to the
 * application-scope createAndInject, whose result is returned. ImageUriFactory and TagsFactory
 * call the String methods with the Activity from provideActivity.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@Module
public class DisplayPictureModule {

    /**
     * Built once per module from the constructor's Activity; both scopes used below come from it.
     */
    protected final OKProvider okProvider;

    static {
        ReportUtil.addClassCallTime(1172435836);
    }

    public DisplayPictureModule(Activity activity) {
        this.okProvider = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "image_uri")
    public String provideImageUri(final Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41432")) {
            return (String) ipChange.ipc$dispatch("41432", new Object[]{this, activity});
        }

        // ofCaller is given this and the parameter types {Activity.class}, matching this method's
        // signature; the result is captured for the factory below.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return okProvider.toApplicationScope().createAndInject(new Factory<String>() {
            static {
                ReportUtil.addClassCallTime(1429408009);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41448")) {
                    return (String) ipChange.ipc$dispatch("41448", new Object[]{this});
                }

                // The resolved extra is cast to String; a value of another type throws
                // ClassCastException here.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            private static transient IpChange $ipChange;
        });
    }

    @Provides
    @ActivityExtra(key = "tags")
    public String provideTags(final Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41418")) {
            return (String) ipChange.ipc$dispatch("41418", new Object[]{this, activity});
        }

        // Same as in provideImageUri, with {Activity.class} again matching provideTags' signature.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return okProvider.toApplicationScope().createAndInject(new Factory<String>() {
            static {
                ReportUtil.addClassCallTime(1429408010);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41407")) {
                    return (String) ipChange.ipc$dispatch("41407", new Object[]{this});
                }

                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            private static transient IpChange $ipChange;
        });
    }

    @Provides
    public Activity provideActivity() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41424")) {
            return (Activity) ipChange.ipc$dispatch("41424", new Object[]{this});
        }

        // The activity scope comes from the OKProvider built in the constructor; its getScope
        // value is cast to Activity.
        return (Activity) okProvider.toActivityScope().getScope();
    }

    private static transient IpChange $ipChange;
}
