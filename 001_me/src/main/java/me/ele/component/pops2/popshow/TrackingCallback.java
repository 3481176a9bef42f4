/*
 * Implements PopStatusListener so that only a finished request produces output: onRequestFinished
 * sends one report to HomepagePopupMonitor, and the show, dismiss and render callbacks do nothing.
 */
package me.ele.component.pops2.popshow;

import me.ele.component.pops2.core.PopupItem;
import me.ele.pops2.monitor.HomepagePopupMonitor;

public class TrackingCallback implements PopStatusListener {
    @Override
    public void onShowResult(boolean b, PopupItem item) {

    }

    @Override
    public void onDismissResult(boolean b, PopupItem item) {

    }

    @Override
    public void onRenderResult(boolean b, PopupItem item) {

    }

    @Override
    public void onRequestFinished(PopupItem item, StageTimer stageTimer) {
        // A null item produces no report.
        if (item == null) {
            return;
        }
        StringBuilder data = new StringBuilder();
        // The "request" stage cost is the reported duration, while the whole-run total goes into
        // the text as allTime; a null requestConfig leaves feedbackInfo empty.
        long sceneCost = stageTimer.stageCost("request");
        long allCost = stageTimer.totalCost();
        String configName = (item.requestConfig != null) ? item.requestConfig.toString() : "";
        data
                .append("sceneCode:").append(item.templateCode).append(",")
                .append("allTime:").append(allCost).append(",")
                .append("detail:").append(item.pageCode).append(",")
                .append("downgrade:").append(item.dismissed).append(",")
                .append("feedbackInfo:").append(configName)
        ;
        HomepagePopupMonitor.reportPopRequest(item.preloaded, item.enabled, item.getCacheKey(), "", sceneCost, "request", item.dialogTag,
                data.toString(), item.pageUrl, item.pageId);
    }
}
