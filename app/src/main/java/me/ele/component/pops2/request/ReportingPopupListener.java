/*
 * Reports the timing of a completed popup request to HomepagePopupMonitor, while the prepared,
 * shown and dismissed callbacks do nothing. Each report carries the cost of the "request" stage
 * and a comma-joined detail string built from the dialog's fields.
 */
package me.ele.component.pops2.request;

import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.pops2.monitor.HomepagePopupMonitor;

public class ReportingPopupListener implements PopEventListener {

    @Override
    public void onPrepared(boolean hasPops, PopsDialogItem item) {
    }

    @Override
    public void onShown(boolean hasPops, PopsDialogItem item) {
    }

    @Override
    public void onDismissed(boolean hasPops, PopsDialogItem item) {
    }

    @Override
    public void onRequestCompleted(PopsDialogItem nearDialog, StageTimer timer) {
        // No report is sent without a dialog, but timer is read without a null check, so callers
        // must always pass one.
        if (nearDialog == null) {
            return;
        }
        StringBuilder detail = new StringBuilder();
        long stageRequest = timer.getStageCost("request");
        long allTime = timer.getTotalCost();
        // A missing cdpRequest gives an empty feedbackInfo, so the detail string then ends with
        // "feedbackInfo:".
        String feedbackInfo = (nearDialog.cdpRequest != null) ? nearDialog.cdpRequest.toString() : "";
        // The labels differ from the member names: templateId is reported as sceneCode, and silent
        // is reported as downgrade.
        detail.append("sceneCode:").append(nearDialog.templateId).append(",")
                .append("allTime:").append(allTime).append(",")
                .append("detail:").append(nearDialog.extraKey).append(",")
                .append("downgrade:").append(nearDialog.silent).append(",")
                .append("feedbackInfo:").append(feedbackInfo);
        HomepagePopupMonitor.logPopRequest(nearDialog.prefetch, nearDialog.enabled, nearDialog.getKey(), "", stageRequest, "request", nearDialog.keyPrefix, detail.toString(), nearDialog.sourceTag, nearDialog.schemaUrl);
    }
}
