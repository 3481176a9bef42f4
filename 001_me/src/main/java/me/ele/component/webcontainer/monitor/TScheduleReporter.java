/*
 * Receives TSchedule success and failure callbacks and turns each one into an EleWebReporter event
 * under the TSchedule names. Both methods map non-empty arguments to tags and pass featureParams
 * as record fields only when it is a HashMap. They report silently, so the null url adds no stack
 * trace or url tag. Failures are logged at Warning level with the error code and message;
 * successes are logged at Info with an empty message. Any exception is printed and swallowed, so
 * the caller never sees it.
 */
package me.ele.component.webcontainer.monitor;

import android.text.TextUtils;

import com.taobao.android.tschedule.ele.analysis.ITSDataReport;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.event.LogLevel2;

public class TScheduleReporter implements ITSDataReport {
    @Override
    public void reportFailure(
            String bizScene,
            String userId,
            String conditionType,
            String validParam,
            String invalidParam,
            Map<String, String> featureParams,
            String errorCode,
            String errorMsg) {
        try {
            // userId is stored under tagId, validParam under mainBizName and invalidParam under
            // childBizName; conditionType is never reported.
            HashMap<String, String> tags = new HashMap<>();
            if (!TextUtils.isEmpty(bizScene)) {
                tags.put("featureType", bizScene);
            }
            if (!TextUtils.isEmpty(userId)) {
                tags.put("tagId", userId);
            }
            if (!TextUtils.isEmpty(validParam)) {
                tags.put("mainBizName", validParam);
            }
            if (!TextUtils.isEmpty(invalidParam)) {
                tags.put("childBizName", invalidParam);
            }
            if (!TextUtils.isEmpty(errorCode)) {
                tags.put("errorCode", errorCode);
            }
            HashMap<String, Object> fields = null;

            try {
                if (featureParams != null && featureParams instanceof HashMap) {
                    // This raw cast goes unchecked, and a Map of any other type is dropped, which
                    // leaves fields null.
                    fields = (HashMap) featureParams;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // With no WebView and no url, the record gets neither a url tag nor a basic field. The
            // errorCode tag falls back to TSCHEDULE_FAILURE when errorCode is empty.
            EleWebReporter.reportEvent(null, null, MonitorConstants.TSCHEDULE_FAILURE, errorMsg, tags, fields, errorCode, LogLevel2.Warning, true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void reportSuccess(String bizScene, String userId, String conditionType, String validParam, String invalidParam, Map<String, String> featureParams) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            if (!TextUtils.isEmpty(bizScene)) {
                tags.put("featureType", bizScene);
            }
            if (!TextUtils.isEmpty(userId)) {
                tags.put("tagId", userId);
            }
            if (!TextUtils.isEmpty(validParam)) {
                tags.put("mainBizName", validParam);
            }
            if (!TextUtils.isEmpty(invalidParam)) {
                tags.put("childBizName", invalidParam);
            }
            HashMap<String, Object> fields = null;

            try {
                if (featureParams != null && featureParams instanceof HashMap) {
                    fields = (HashMap) featureParams;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // An empty errorCode makes EleWebReporter tag the record with TSCHEDULE_SUCCESS as its
            // errorCode.
            EleWebReporter.reportEvent(null, null, MonitorConstants.TSCHEDULE_SUCCESS, "", tags, fields, "", LogLevel2.Info, true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
