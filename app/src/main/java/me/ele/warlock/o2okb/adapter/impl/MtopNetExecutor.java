/*
 * Runs the home-page network request through the Mtop library and delivers the outcome to a
 * HomeNetListener. setRequest must come first: it builds the MtopBusiness that execute, cancel and
 * isMtopLogin act on, and before it runs they do nothing or return false. Every response callback
 * first reports an O2OHOME_MTOP_BIZ_REQ monitor event. A success is then parsed off the main
 * thread and posted to the main thread; an error goes through notifyFailure, which may rewrite a
 * RATE_LIMITED code. The listener is fetched again at each stage, so clearing it stops any
 * delivery that has not yet happened.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrolia.android.ltracker.utils.MonitorLogWrap;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.HandlerUtils;
import me.ele.warlock.o2okb.KBVersion;
import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.net.HomeNetListener;
import me.ele.warlock.o2okb.net.HomeNetModel;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.util.LoggerFactory;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class MtopNetExecutor extends HomeNetExecutor {

    /**
     * Read once when the class loads and shared by all instances as the kb-version header value.
     */
    private static final String kbVersion = KBVersion.INSTANCE.get();

    private MtopBusiness mtopBusiness;
    private Class<?> resultType;
    /**
     * One per executor and reused by every MtopBusiness that setRequest builds, so the kb-version
     * header goes on each request.
     */
    private HashMap<String, String> headers = new HashMap<>();

    public MtopNetExecutor(HomeNetModel model, Activity context) {
        super(model, context);
        // Default class that startRequest asks the library to parse the response into;
        // setResultType can replace it before execute.
        resultType = DefaultMTopResult.class;
        headers.put("kb-version", kbVersion);
    }

    @Override
    public void setRequest(MtopRequest request) {
        // Each call replaces the previous MtopBusiness. A request already started on the old one
        // is no longer reachable through cancel or execute.
        mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);

        mtopBusiness.headers(headers);

        mtopBusiness.registerListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // Reporting comes before notification, so the monitor event is sent even when no
                // listener is set.
                reportBizRequest(mtopResponse);
                String msgCode = mtopResponse.getRetCode();
                String msgInfo = mtopResponse.getRetMsg();
                notifyFailure(mtopResponse, msgCode, msgInfo);
            }

            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, Object o) {
                // With no listener, the response is only reported and never parsed.
                HomeNetListener listener = getListener();
                reportBizRequest(mtopResponse);
                if (listener != null) {
                    // parsing must not run on the main thread
                    if (Looper.myLooper() != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                        // When the callback arrives on the main thread, deliverSuccess is handed
                        // to TaskScheduleService so that response conversion runs elsewhere.
                        // Otherwise it runs on the callback's own thread.
                        TaskScheduleService.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                deliverSuccess(mtopResponse, baseOutDo);
                            }
                        });
                    }else{
                        deliverSuccess(mtopResponse, baseOutDo);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                reportBizRequest(mtopResponse);
                notifyFailure(mtopResponse, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }
        });
    }

    @Override
    public void setListener(HomeNetListener listener) {
        super.setListener(listener);
        // Registering null detaches this executor from the current MtopBusiness, so later
        // callbacks from that request stop. The next setRequest registers a new listener anyway.
        if (listener == null && mtopBusiness != null) {
            mtopBusiness.registerListener((IRemoteBaseListener) null);
        }
    }

    @Override
    public void execute() {
        if (mtopBusiness != null) {
            // Without a prior setRequest there is nothing to start and the call is silently
            // ignored.
            mtopBusiness.startRequest(resultType);
        }
    }

    @Override
    public void cancel() {
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    @Override
    public void setNeedThrowFlowLimit(boolean needThrowFlowLimit) {
        //do nothing
    }

    @Override
    public boolean isMtopLogin() {
        // True only when the built network request's headers contain x-uid. It is false before
        // setRequest, or while the context or request is not yet available.
        if (mtopBusiness != null) {
            MtopContext context = mtopBusiness.getMtopContext();
            if (context != null && context.networkRequest != null && context.networkRequest.headers != null) {
                return context.networkRequest.headers.containsKey("x-uid");
            }
        }
        return false;
    }

    public void setResultType(Class<?> resultType) {
        this.resultType = resultType;
    }

    public Class<?> getResultType() {
        return this.resultType;
    }



    private void deliverSuccess(final MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        // Only a HomePageResponse payload is delivered; any other data type is logged and the
        // listener hears nothing.
        if (baseOutDo.getData() instanceof HomePageResponse) {
            final HomeNetListener listener = this.getListener();
            if (listener != null) {
                final HomePageResponse data = (HomePageResponse) baseOutDo.getData();
                // Success is written back into the response object and needs both API success and
                // non-null data. An API success with null data takes the failure branch.
                data.success = mtopResponse.isApiSuccess() && data.data != null;
                if (data.success) {
                    Map<String, List<String>> headerMap = mtopResponse.getHeaderFields();
                    // The first x-eagleeye-id header value becomes the clientTraceId carried by
                    // the response before conversion.
                    if (headerMap != null && headerMap.containsKey("x-eagleeye-id")) {
                        List<String> list = headerMap.get("x-eagleeye-id");
                        if (list != null && list.size() > 0) {
                            data.clientTraceId = list.get(0);
                        }
                    }

                    // convertResponse runs on this background thread, and its result is shared by
                    // both listener callbacks.
                    final Object obj = getModel().convertResponse(data);

                    // The background callback runs on the current thread. Its exceptions are
                    // printed and swallowed, so the main-thread onSuccess is still posted.
                    try {
                        listener.onDataSuccessAtBg(this, obj);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    HandlerUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read again on the main thread, so one cleared after
                            // the post receives nothing.
                            HomeNetListener listener = getListener();
                            if (listener != null) {
                                listener.onSuccess(MtopNetExecutor.this, obj, false);
                            }
                        }
                    });
                }else{
                    HandlerUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main thread, with the fixed code UNKNOWN_ERROR and a
                            // localized message in place of the response's own retCode and retMsg.
                            notifyFailure(mtopResponse, "UNKNOWN_ERROR", BaseApplication.get().getString(R.string.kb_homepage_result_error));
                        }
                    });
                }
            }
        }else{
            O2OLog.getInstance().error("MIST-Home", "response is not homepageResponse");
        }
    }

    /**
     * Starts from the given code and message and overrides them only for rate limiting. For
     * example, data JSON with errorCode "RATE_LIMITED" and errorMsg "busy" yields ("RATE_LIMITED",
     * "busy"). If errorMsg is empty, the code still changes but the message stays. org.json
     * getString throws when a key is missing, so a missing errorCode or errorMsg leaves both
     * defaults in place.
     */
    private void notifyFailure(MtopResponse mtopResponse, String msgCode, String msgInfo) {
        HomeNetListener listener = this.getListener();
        if (listener != null) {
            String tmpMsgCode = msgCode;
            String tmpMsgInfo = msgInfo;

            try {
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject != null) {
                    String errorCode = dataJsonObject.getString("errorCode");
                    String errorMsg = dataJsonObject.getString("errorMsg");
                    if (TextUtils.equals(errorCode, "RATE_LIMITED")) {
                        tmpMsgCode = "RATE_LIMITED";
                        if (!TextUtils.isEmpty(errorMsg)) {
                            tmpMsgInfo = errorMsg;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The HTTP response code from the MtopResponse goes along with the possibly rewritten
            // code and message.
            listener.onFailed(this, mtopResponse.getResponseCode(), tmpMsgCode, tmpMsgInfo, false);
        }
    }


    /**
     * Returns the first x-eagleeye-id header value, or null when the response, the header map or
     * the header is missing or empty.
     */
    private String getTraceId(MtopResponse mtopResponse) {
        if (mtopResponse != null) {
            Map<String, List<String>> headerMap = mtopResponse.getHeaderFields();
            if (headerMap != null && headerMap.containsKey("x-eagleeye-id")) {
                List<String> list = headerMap.get("x-eagleeye-id");
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Builds one monitor event per response, with scene and traceId when present and retCode and
     * retMsg always.
     */
    private void reportBizRequest(MtopResponse response) {
        if (response != null) {
            String traceId = getTraceId(response);
            Map<String, String> eventMap = new HashMap<>();

            try {
                JSONObject dataJsonObject = response.getDataJsonObject();
                if (dataJsonObject != null) {
                    // A missing scene key throws inside the try; the event is still sent, just
                    // without scene.
                    String scene = dataJsonObject.getString("scene");
                    if (!TextUtils.isEmpty(scene)) {
                        eventMap.put("scene", scene);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            if (! TextUtils.isEmpty(traceId)) {
                LoggerFactory.getTraceLogger().debug("MIST-Home", "__eagleId__ is " + traceId);
                eventMap.put("traceId", String.valueOf(traceId));
            }

            // String.valueOf turns a null retCode or retMsg into the text "null" rather than
            // leaving the key out.
            eventMap.put("retCode", String.valueOf(response.getRetCode()));
            eventMap.put("retMsg", String.valueOf(response.getRetMsg()));

            MonitorLogWrap.reportEvent("O2OHOME_MTOP_BIZ_REQ", eventMap);
        }
    }

}
