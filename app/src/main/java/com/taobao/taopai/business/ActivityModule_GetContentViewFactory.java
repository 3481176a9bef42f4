/*
 * Dagger factory that supplies the content View. get() takes an Activity from its provider and
 * passes it to the static getContentView, which calls ActivityModule.getContentView and rejects
 * null. The constructor and create() both wrap the same provider.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_GetContentViewFactory implements Factory<View> {
    /**
     * When this holds an IpChange that AndroidInstantRuntime reports as supporting a method's key,
     * each method forwards its arguments to ipc$dispatch and returns that value, skipping its own
     * body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(1961474695);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ActivityModule_GetContentViewFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public View get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135786")) {
            return (View) change.ipc$dispatch("135786", new Object[]{this});
        }
        // Nothing is cached: every get() asks for the activity again and repeats the findViewById
        // lookup.
        return getContentView(activityProvider.get());
    }

    public static ActivityModule_GetContentViewFactory create(
            Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135775")) {
            return (ActivityModule_GetContentViewFactory) change.ipc$dispatch("135775",
                    new Object[]{activityProvider});
        }
        return new ActivityModule_GetContentViewFactory(activityProvider);
    }

    public static View getContentView(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135800")) {
            return (View) change.ipc$dispatch("135800", new Object[]{activity});
        }
        // A null view becomes a NullPointerException with this message, because the provider
        // method is not marked @Nullable.
        return Preconditions.checkNotNull(
                ActivityModule.getContentView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
