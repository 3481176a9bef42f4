/*
 * Supplies the Activity for the display-picture graph by forwarding to
 * DisplayPictureModule.provideActivity; DaggerDisplayPictureComponent creates one through create
 * and hands it to the image-URI and tags factories.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {

    static {
        ReportUtil.addClassCallTime(1710503517);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Module that holds the actual provision logic; each get goes back to it, so nothing is cached
     * here.
     */
    private final DisplayPictureModule module;

    public ActivityFactory(DisplayPictureModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        final IpChange ipChange = $ipChange;
        // When the static IpChange hook supports this method id, the call is handed to it with
        // this as the only argument, and its result is returned in place of the module's.
        if (AndroidInstantRuntime.support(ipChange, "41395")) {
            return (Activity) ipChange.ipc$dispatch("41395", new Object[]{this});
        }

        return module.provideActivity();
    }

    public static Factory<Activity> create(DisplayPictureModule module) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41387")) {
            return (Factory) ipChange.ipc$dispatch("41387", new Object[]{module});
        }

        return new ActivityFactory(module);
    }

    private static transient IpChange $ipChange;
}
