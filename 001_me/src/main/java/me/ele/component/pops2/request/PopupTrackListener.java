/*
 * Turns the request-finished callback into a monitoring report, while the cache and preload
 * callbacks do nothing unless a replacement is registered. a(PopupSpec, TimeCostRecorder) reads
 * the request-phase and total durations from the recorder and packs several spec fields into a
 * comma-separated detail string. It passes that string, with the spec's identifiers, to
 * HomepagePopupMonitor.reportPopRequest.
 */
package me.ele.component.pops2.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import me.ele.component.pops2.config.PopupSpec;
import me.ele.pops2.monitor.HomepagePopupMonitor;

/**
 * PopupListener implementation for monitor and track
 */
public class PopupTrackListener implements PopupListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-155475087);
        ReportUtil.addClassCallTime(1956459673);
    }

    @Override
    public void a(PopupSpec popupSpec, TimeCostRecorder timeCostRecorder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101161")) {
            change.ipc$dispatch("101161", new Object[]{this, popupSpec, timeCostRecorder});
            // The replacement handles the call entirely, and the local report below is skipped.
            return;
        }
        // A null spec produces no report, but timeCostRecorder is not null-checked and must be
        // non-null whenever popupSpec is.
        if (popupSpec == null) {
            return;
        }
        StringBuilder detail = new StringBuilder();
        // The duration stored under the "request" key becomes the reported cost, and the
        // recorder's overall figure goes only into the detail string.
        long costTime = timeCostRecorder.c("request");
        long allTime = timeCostRecorder.a();
        // A missing protocol becomes an empty feedbackInfo rather than the text "null".
        String feedbackInfo = popupSpec.protocol != null ? popupSpec.protocol.toString() : "";
        // For example, message "home", allTime 350, buttonText "x", shown false and no protocol
        // give "sceneCode:home,allTime:350,detail:x,downgrade:false,feedbackInfo:".
        detail.append("sceneCode:").append(popupSpec.message)
                .append(",allTime:").append(allTime)
                .append(",detail:").append(popupSpec.buttonText)
                .append(",downgrade:").append(popupSpec.shown)
                .append(",feedbackInfo:").append(feedbackInfo);
        // The fourth argument is always empty and the sixth is the fixed label "request".
        HomepagePopupMonitor.reportPopRequest(popupSpec.pageName, popupSpec.moduleName, popupSpec.getCacheKey(), "", costTime, "request", popupSpec.titleText, detail.toString(), popupSpec.cancelText, popupSpec.popupId);
    }

    @Override
    public void b(boolean isFetch, PopupSpec popupSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101162")) {
            change.ipc$dispatch("101162", new Object[]{this, isFetch, popupSpec});
        }
    }

    @Override
    public void a(boolean isFetch, PopupSpec popupSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101164")) {
            change.ipc$dispatch("101164", new Object[]{this, isFetch, popupSpec});
        }
    }

    @Override
    public void c(boolean isPreload, PopupSpec popupSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101163")) {
            change.ipc$dispatch("101163", new Object[]{this, isPreload, popupSpec});
        }
    }
}
