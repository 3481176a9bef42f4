/*
 * Dagger module that lets an Activity serve as the graph's Context. It also provides the
 * activity's content view, found by android.R.id.content.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Binds;
import dagger.Provides;

@dagger.Module
public abstract class ActivityModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1995192900);
    }

    ActivityModule() {}

    @Binds
    public abstract Context toContext(Activity activity);

    /**
     * The view is looked up again at each injection. If findViewById returns null,
     * ActivityModule_GetContentViewFactory's check throws.
     */
    @Provides
    static View getContentView(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138052")) {
            return (View) change.ipc$dispatch("138052", new Object[]{activity});
        }
        return activity.findViewById(android.R.id.content);
    }
}
