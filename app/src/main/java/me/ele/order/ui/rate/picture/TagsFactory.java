/*
 * Supplies the tags String the way ImageUriFactory supplies the image URI: each get obtains an
 * Activity from the provider and passes it to DisplayPictureModule.provideTags, with no caching.
 * DaggerDisplayPictureComponent creates it through create, sharing one Activity provider with
 * ImageUriFactory.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagsFactory implements Factory<String> {

    static {
        ReportUtil.addClassCallTime(9290664);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final DisplayPictureModule module;
    /**
     * The same provider instance that ImageUriFactory receives; it is asked once per get.
     */
    private final Provider<Activity> activityProvider;

    public TagsFactory(DisplayPictureModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideTags();
    }

    public String provideTags() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41389")) {
            return (String) ipChange.ipc$dispatch("41389", new Object[]{this});
        }

        return module.provideTags(activityProvider.get());
    }

    /**
     * Static factory used by the component; when the IpChange hook supports this id, the hook's
     * result is returned instead of a new TagsFactory.
     */
    public static Factory<String> create(DisplayPictureModule module, Provider<Activity> activityProvider) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41383")) {
            return (Factory) ipChange.ipc$dispatch("41383", new Object[]{module, activityProvider});
        }

        return new TagsFactory(module, activityProvider);
    }

    private static transient IpChange $ipChange;
}
