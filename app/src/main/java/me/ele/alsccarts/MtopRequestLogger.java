/*
 * Records the outcome of one named mtop API call under a business name. Text lines go through
 * CartMonitor, and success or failure alarms go through AppMonitorHelper. createCallback wraps a
 * logger in an MtopCallback2. Its success path parses the response body and logs the trace id
 * before deciding the outcome. Each failure-type callback reports a failure using the response's
 * return code and message.
 */
package me.ele.alsccarts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.http.mtop.MtopManager;
import me.ele.log.AppMonitorHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop请求日志
 */

public class MtopRequestLogger {
    /**
     * Both names are fixed at construction and included in every log line and alarm this logger
     * writes.
     */
    private String bizName;
    private String apiName;

    public MtopRequestLogger(String bizName, String apiName) {
        this.bizName = bizName;
        this.apiName = apiName;
    }

    private void logTraceId(String traceId) {
        // The pieces are joined without separators. For example, traceId "abc", bizName "cart" and
        // apiName "query" give "traceIdabccartquery".
        CartMonitor.logInfo("traceId"+traceId+bizName+apiName);
    }

    /**
     * The data is not inspected; the callback calls this only for a non-null parsed body.
     */
    public void logSuccess(JSONObject data) {
        AppMonitorHelper.commitAlarmSuccess(bizName, apiName, null, null);
    }


    public void logFailure(int code, MtopResponse mtopResponse) {
        // A null response is reported with code "-1" and a generic unknown-error message. The int
        // code argument is never included in the report.
        String errorCode = mtopResponse != null ? mtopResponse.getRetCode() : "-1";
        String errorMsg = mtopResponse != null ? mtopResponse.getRetMsg() : "未知错误";
        CartMonitor.logInfo(bizName+apiName+"fail"+errorCode+errorMsg);
        AppMonitorHelper.commitAlarmFailLogged(bizName, apiName, errorCode, errorMsg, null, false, null);
    }

    public static MtopManager.MtopCallback2 createCallback(final MtopRequestLogger logger) {
        return new MtopManager.MtopCallback2() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                try {
                    super.onSuccess(i, mtopResponse, baseOutDo);
                    // A missing body, a body that parses to null, or any exception while parsing
                    // or logging is reported as a failure with no response, so the code is "-1".
                    if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                        JSONObject data = JSON.parseObject(mtopResponse.getBytedata(), JSONObject.class);
                        if (mtopResponse.getHeaderFields()!=null) {
                            // String.valueOf turns a missing header into the text "null", which is
                            // still logged.
                            String traceId = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
                            logger.logTraceId(traceId);
                        }
                        if (data != null) {
                            logger.logSuccess(data);
                        } else {
                            logger.logFailure(i, null);
                        }
                    } else {
                        logger.logFailure(i, null);
                    }
                } catch (Exception e) {
                    logger.logFailure(i, null);
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                // This and each callback below pass the response to logFailure so that its retCode
                // and retMsg reach the alarm.
                logger.logFailure(i, mtopResponse);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                logger.logFailure(i, mtopResponse);
            }

            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                logger.logFailure(i, mtopResponse);
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                logger.logFailure(i, mtopResponse);
            }


            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                logger.logFailure(i, mtopResponse);
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                logger.logFailure(i, mtopResponse);
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                logger.logFailure(i, mtopResponse);
            }
        };
    }
}
