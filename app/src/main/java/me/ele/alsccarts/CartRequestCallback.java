/*
 * Turns an MTOP callback into a JSON result plus monitoring. On success the raw response bytes are
 * parsed into a JSONObject, the eagleeye trace header is logged, and onResult reports a success
 * alarm. Every failure callback, a missing body, a null parse result or a thrown exception ends in
 * onFail, which logs and reports a failure alarm.
 */
package me.ele.alsccarts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.http.mtop.MtopManager;
import me.ele.log.MonitorReporter;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartRequestCallback {
    /**
     * Business and API names used to tag every log line and alarm from this callback.
     */
    private String bizName;
    private String apiName;

    public CartRequestCallback(String bizName,String apiName){
        this.bizName=bizName;
        this.apiName=apiName;
    }


    private void logTraceId(String traceId){
        // The parts are concatenated with no separators.
        CartMonitor.logInfo("traceId"+traceId+ bizName+apiName);
    }

    /**
     * Subclasses can override this to consume the parsed result; the base version only reports
     * success.
     */
    public void onResult(JSONObject jsonObject){
        MonitorReporter.commitAlarmSuccess(bizName,apiName,null,null);
    }

    public void onFail(int code, MtopResponse mtopResponse){
        // When there is no response, which is the case on every onFail call from onSuccess, the
        // alarm carries "-1" and "未知错误".
        String errorCode=mtopResponse!=null?mtopResponse.getRetCode():"-1";
        String msg=mtopResponse!=null?mtopResponse.getRetMsg():"未知错误";
        CartMonitor.logInfo(bizName+ apiName+"fail"+errorCode+msg);
        MonitorReporter.commitAlarmFailDetail(bizName,apiName,errorCode,msg,null,false,null);
    }


    public static MtopManager.MtopCallback2 createCallback(CartRequestCallback requestCallback){
        return new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                try{
                    super.onSuccess(i, mtopResponse, baseOutDo);
                    if(null!=mtopResponse&&null!=mtopResponse.getBytedata()){
                        // Parses the raw body bytes directly, so the BaseOutDo argument is not
                        // used for the result.
                        JSONObject result=(JSONObject)JSON.parseObject(mtopResponse.getBytedata(),JSONObject.class);
                        if(null!=mtopResponse.getHeaderFields()){
                            // String.valueOf turns a missing header into the text "null" rather
                            // than throwing.
                            String traceId=String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
                            requestCallback.logTraceId(traceId);
                        }
                        if(null!=result){
                            requestCallback.onResult(result);
                            return;
                        }
                    }
                    // Reached when there is no response, no body or a null parse result; it is
                    // reported as a failure with no response.
                    requestCallback.onFail(i, null);
                }catch (Exception ex){
                    // Exceptions from parsing or from onResult itself also become a failure, with
                    // a null response.
                    requestCallback.onFail(i, null);
                }

            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                // Each remaining failure kind forwards the real response, so its ret code and
                // message reach the alarm.
                requestCallback.onFail(i, mtopResponse);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                requestCallback.onFail(i, mtopResponse);
            }

            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                requestCallback.onFail(i, mtopResponse);
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                requestCallback.onFail(i, mtopResponse);
            }

            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                requestCallback.onFail(i, mtopResponse);
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                requestCallback.onFail(i, mtopResponse);
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                requestCallback.onFail(i, mtopResponse);
            }
        };
    }
}
