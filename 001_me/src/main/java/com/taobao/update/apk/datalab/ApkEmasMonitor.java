/*
 * Reports the result of a main-update popup action to the EMAS publish monitor, but only when that
 * service's class can be loaded; the availability check runs once and its result is cached in a
 * field, and reporting failures are printed rather than thrown.
 */
package com.taobao.update.apk.datalab;

import com.alibaba.emas.publish.EmasPublishService;
import com.alibaba.emas.publish.channel.ut.PublishUtRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.apk.ApkUpdateContext;

public class ApkEmasMonitor {
    /**
     * Null until the first check, then it holds whether loading succeeded, so the lookup is not
     * repeated.
     */
    private Boolean hasEmasPublish;

    static {
        ReportUtil.addClassCallTime(1523730934);
    }

    public void commitNotify(ApkUpdateContext context, String action, Boolean success, String errorMsg) {
        try {
            if (hasEmasPublish()) {
                PublishUtRequest request = new PublishUtRequest();
                // A null context or mainUpdate throws here, and the catch below absorbs it.
                request.dimProductIdValue = String.valueOf(context.mainUpdate.productId);
                request.dimApplicationIdValue = String.valueOf(context.mainUpdate.applicationId);
                request.dimBatchIdValue = String.valueOf(context.mainUpdate.batchId);
                request.dimBizValue = "main";
                request.dimNoticeTypeValue = "POPUP";
                request.dimActionValue = action;
                // A null success is sent as the string "null".
                request.dimSuccessValue = String.valueOf(success);
                request.dimErrorMsgValue = errorMsg;
                EmasPublishService.getInstance().commitAppmonitor(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasEmasPublish() {
        if (hasEmasPublish == null) {
            try {
                // Any Throwable, such as NoClassDefFoundError, marks the service as unavailable.
                Class.forName(EmasPublishService.class.getName());
                hasEmasPublish = true;
            } catch (Throwable e) {
                hasEmasPublish = false;
            }
        }
        return hasEmasPublish;
    }
}
