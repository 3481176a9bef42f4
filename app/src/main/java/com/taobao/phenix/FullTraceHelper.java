/*
 * Stamps the timing checkpoints of an image request onto its ImageStatistics and reports each one,
 * tagged with a stage name, to the flow monitor held by the Phenix instance. Each record method
 * except recordFinish first writes its wall-clock timestamp field and only then logs, so the
 * monitor sees the updated value. recordFinish only logs its message. Nothing is reported while no
 * monitor is set.
 */
package com.taobao.phenix;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.ImageFlowMonitor;
import com.taobao.phenix.request.ImageStatistics;
import com.taobao.phenix.request.ImageUriInfo;

public class FullTraceHelper {

    /**
     * Stage names sent to the monitor as the branch argument, one per record method.
     */
    public static String BIZ_FINISH = "bizFinish";
    public static String BIZ_REQ_PROCESS_START = "bizReqProcessStart";
    public static String BIZ_REQ_START = "bizReqStart";
    public static String BIZ_RSP_CB_DISPATCH = "bizRspCbDispatch";
    public static String BIZ_RSP_CB_END = "bizRspCbEnd";
    public static String BIZ_RSP_CB_START = "bizRspCbStart";
    public static String BIZ_RSP_PROCESS_START = "bizRspProcessStart";

    /**
     * This is the only checkpoint whose message carries data: "url=" followed by the URI path,
     * which is empty when URI info is absent.
     */
    public static void recordReqStart(ImageStatistics imageStatistics) {
        imageStatistics.setRequestStartTime(System.currentTimeMillis());
        log(imageStatistics, BIZ_REQ_START, "url=" + getPath(imageStatistics));
    }

    public static void recordReqProcessStart(ImageStatistics imageStatistics) {
        imageStatistics.mReqProcessStart = System.currentTimeMillis();
        log(imageStatistics, BIZ_REQ_PROCESS_START);
    }

    public static void recordRspProcessStart(ImageStatistics imageStatistics) {
        imageStatistics.mRspProcessStart = System.currentTimeMillis();
        log(imageStatistics, BIZ_RSP_PROCESS_START);
    }

    public static void recordRspCbStart(ImageStatistics imageStatistics) {
        imageStatistics.mRspCbStart = System.currentTimeMillis();
        log(imageStatistics, BIZ_RSP_CB_START);
    }

    public static void recordRspCbDispatch(ImageStatistics imageStatistics) {
        imageStatistics.mRspCbDispatch = System.currentTimeMillis();
        log(imageStatistics, BIZ_RSP_CB_DISPATCH);
    }

    public static void recordRspCbEnd(ImageStatistics imageStatistics) {
        imageStatistics.mRspCbEnd = System.currentTimeMillis();
        log(imageStatistics, BIZ_RSP_CB_END);
    }

    public static void recordFinish(ImageStatistics imageStatistics, String msg) {
        log(imageStatistics, BIZ_FINISH, msg);
    }

    /**
     * Sends the stage with an empty message instead of null.
     */
    public static void log(ImageStatistics imageStatistics, String branch) {
        log(imageStatistics, branch, "");
    }

    public static void log(ImageStatistics imageStatistics, String branch, String msg) {
        // The monitor is looked up on every call, so one set or cleared later applies from the
        // next checkpoint.
        ImageFlowMonitor imageFlowMonitor = Phenix.instance().getImageFlowMonitor();
        if (imageFlowMonitor != null) {
            imageFlowMonitor.onProcess(imageStatistics, branch, msg);
        }
    }

    /**
     * Returns "" if the statistics or their URI info is null.
     */
    private static String getPath(ImageStatistics imageStatistics) {
        if (imageStatistics != null) {
            ImageUriInfo uriInfo = imageStatistics.getUriInfo();
            if (uriInfo != null) {
                return uriInfo.getPath();
            }
        }
        return "";
    }
}
