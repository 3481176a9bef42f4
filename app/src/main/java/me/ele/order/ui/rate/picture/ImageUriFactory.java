/*
 * Supplies the image URI String by asking the Activity provider for an Activity and passing it to
 * DisplayPictureModule.provideImageUri. get only delegates to provideImageUri and nothing is
 * cached, so every get resolves both the Activity and the value again.
 * DaggerDisplayPictureComponent creates it through create and passes it to the members injector.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageUriFactory implements Factory<String> {

    static {
        ReportUtil.addClassCallTime(-2048681985);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final DisplayPictureModule module;
    private final Provider<Activity> activityProvider;

    /**
     * Both arguments must be non-null; the asserts check this only when assertions are enabled.
     */
    public ImageUriFactory(DisplayPictureModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideImageUri();
    }

    public String provideImageUri() {
        final IpChange ipChange = $ipChange;
        // When the static IpChange hook supports this id, the call is dispatched to it with this,
        // and its result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "41415")) {
            return (String) ipChange.ipc$dispatch("41415", new Object[]{this});
        }

        return module.provideImageUri(activityProvider.get());
    }

    public static Factory<String> create(DisplayPictureModule module, Provider<Activity> activityProvider) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41409")) {
            return (Factory) ipChange.ipc$dispatch("41409", new Object[]{module, activityProvider});
        }

        return new ImageUriFactory(module, activityProvider);
    }

    private static transient IpChange $ipChange;
}
