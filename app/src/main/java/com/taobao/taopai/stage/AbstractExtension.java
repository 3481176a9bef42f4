/*
 * Base class for stage extensions that gives each of its five lifecycle hooks an empty default, so
 * subclasses override only the ones they need. BitmapExtension, for example, overrides onCreate,
 * onDestroy, onFrameExit and release.
 */
package com.taobao.taopai.stage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.stage.Extension;

public abstract class AbstractExtension implements Extension {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2090485018);
        ReportUtil.addClassCallTime(1422278785);
    }

    protected void onCreate() {
        // Each hook body here only runs the dispatch check, so calling super from an override adds
        // no work beyond that check.
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177591")){
            change.ipc$dispatch("177591", new Object[]{this});
            return ;
        }

    }

    protected void onDestroy() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177595")){
            change.ipc$dispatch("177595", new Object[]{this});
            return ;
        }

    }

    protected void onFrameEnter() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177602")){
            change.ipc$dispatch("177602", new Object[]{this});
            return ;
        }

    }

    protected void onFrameExit() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177606")){
            change.ipc$dispatch("177606", new Object[]{this});
            return ;
        }

    }

    protected void release() {
        // Kept apart from onDestroy. BitmapExtension uses release to free its vision worker and
        // onDestroy to free its image host.
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177613")){
            change.ipc$dispatch("177613", new Object[]{this});
            return ;
        }

    }
}
