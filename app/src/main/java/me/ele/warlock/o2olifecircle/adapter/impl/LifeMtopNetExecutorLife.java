/*
 * Sends one Mtop request and reports its outcome to a LifeHomeNetListener. setRequest must run
 * first: it builds the MtopBusiness with the shared headers and custom domains, and it registers
 * the callback. That callback logs every result through monitorMtopReq. execute and cancel do
 * nothing until then. Successful results go to splitCallbackSuccess, which is moved off the main
 * thread when the callback arrives there. The listener then gets onDataSuccessAtBg on that worker
 * thread and onSuccess on the main handler. Failures go through handleOnFailed, which may replace
 * the return code and message with values taken from the response body.
 */
package me.ele.warlock.o2olifecircle.adapter.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.MainHandler;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetExecutor;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetListener;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetModel;
import me.ele.warlock.o2olifecircle.net.response.LifeHomePageResponse;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.domain.Request;

import org.json.JSONObject;

public class LifeMtopNetExecutorLife extends LifeHomeNetExecutor {
    public static transient volatile IpChange $ipChange;
    private final String LOG_TAG = "LifeMtopNetExecutorLife";
    private final String ONLINE_DOMAIN = "shopping.example";
    private final String PRE_DOMAIN = "ppe-shopping.example";
    private MtopBusiness mMtopBusiness;
    /**
     * Passed to startRequest as the class the response body is parsed into; setResultType can
     * change it before execute.
     */
    private Class<?> mResultType = LifeDefaultMTopResult.class;

    /**
     * Attached to every MtopBusiness that setRequest builds; the constructor seeds it with
     * "kb-version".
     */
    private HashMap<String, String> mHeaders = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(244329588);
    }

    public LifeMtopNetExecutorLife(LifeHomeNetModel homeNetModel, Activity activity) {
        super(homeNetModel, activity);
        this.mHeaders.put("kb-version", "10.2.0");
    }

    public void setRequest(MtopRequest request) {
        // When the static $ipChange hook is set, every method here hands its arguments to
        // ipc$dispatch and skips its own body.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call replaces any earlier MtopBusiness together with its registered callback.
            this.mMtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
            this.mMtopBusiness.headers(this.mHeaders);
            this.mMtopBusiness.setCustomDomain("shopping.example", "ppe-shopping.example", "shopping.example");
            this.mMtopBusiness.registerListener(new IRemoteBaseListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        LifeHomeNetListener listener = LifeMtopNetExecutorLife.this.getListener();
                        // The result is logged before the listener is checked, so logging happens
                        // even when no listener is attached.
                        LifeMtopNetExecutorLife.this.monitorMtopReq(mtopResponse);
                        if (listener != null) {
                            // Move parsing off the main thread.
                            if (Looper.myLooper() != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                                LifeTaskScheduleService.getInstance().execute(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            LifeMtopNetExecutorLife.this.splitCallbackSuccess(mtopResponse, baseOutDo);
                                        } else {
                                            ipChange.ipc$dispatch("5c510192", new Object[]{this});
                                        }
                                    }
                                });
                            } else {
                                LifeMtopNetExecutorLife.this.splitCallbackSuccess(mtopResponse, baseOutDo);
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("7aa9dc19", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        LifeMtopNetExecutorLife.this.monitorMtopReq(mtopResponse);
                        // Both error callbacks call handleOnFailed on the callback's own thread;
                        // only the parse-failure path in splitCallbackSuccess posts to the main
                        // handler.
                        LifeMtopNetExecutorLife.this.handleOnFailed(mtopResponse, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    ipChange.ipc$dispatch("d8806274", new Object[]{this, new Integer(i), mtopResponse, obj});
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        LifeMtopNetExecutorLife.this.monitorMtopReq(mtopResponse);
                        String retCode = mtopResponse.getRetCode();
                        String retMsg = mtopResponse.getRetMsg();
                        LifeMtopNetExecutorLife.this.handleOnFailed(mtopResponse, retCode, retMsg);
                        return;
                    }
                    ipChange.ipc$dispatch("d3b51d43", new Object[]{this, new Integer(i), mtopResponse, obj});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("4557b5e7", new Object[]{this, request});
    }

    public Object getRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Before setRequest the field is null; the resulting exception is caught and null
                // is returned.
                return this.mMtopBusiness.request;
            } catch (Throwable e) {
                return null;
            }
        } else {
            return ipChange.ipc$dispatch("daf2c4d2", new Object[]{this});
        }
    }

    public void setListener(LifeHomeNetListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.setListener(listener);
            // Clearing the listener also unregisters the Mtop callback, so later results reach no
            // handler. A non-null listener only updates the base class and leaves the callback
            // registered by setRequest in place.
            if (listener == null && this.mMtopBusiness != null) {
                this.mMtopBusiness.registerListener(null);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("ae4f8263", new Object[]{this, listener});
    }

    public void execute() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMtopBusiness != null) {
                // Nothing is sent if setRequest has not run, because the business object is still
                // null.
                this.mMtopBusiness.startRequest(this.mResultType);
            }
        } else {
            ipChange.ipc$dispatch("e48bb97c", new Object[]{this});
        }
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMtopBusiness != null) {
                this.mMtopBusiness.cancelRequest();
            }
        } else {
            ipChange.ipc$dispatch("707fe601", new Object[]{this});
        }
    }

    public boolean isMtopLogin() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike execute and cancel, this method does not check mMtopBusiness for null, so
            // setRequest must have run first.
            MtopContext mtopContext = this.mMtopBusiness.getMtopContext();
            if (mtopContext == null) {
                return false;
            }
            Request request = mtopContext.networkRequest;
            if (request == null) {
                return false;
            }
            Map<String, String> map = request.headers;
            if (map == null) {
                return false;
            }
            // Login is judged only by an "x-uid" header on the recorded network request. A missing
            // context, request or header map counts as not logged in.
            return map.containsKey("x-uid");
        }
        return ((Boolean) ipChange.ipc$dispatch("bb8c182", new Object[]{this})).booleanValue();
    }

    public void setResultType(Class<?> cls) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mResultType = cls;
        } else {
            ipChange.ipc$dispatch("9861dc3d", new Object[]{this, cls});
        }
    }

    public Class<?> getResultType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mResultType;
        }
        return (Class) ipChange.ipc$dispatch("94079ba1", new Object[]{this});
    }

    private void splitCallbackSuccess(final MtopResponse response, BaseOutDo baseOutDo) {
        IpChange ipChange = $ipChange;
        boolean isSuccess = true;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only a LifeHomePageResponse payload is handled; any other payload is logged at level
            // 6 and the listener hears nothing.
            if (baseOutDo.getData() instanceof LifeHomePageResponse) {
                LifeHomeNetListener listener = getListener();
                if (listener != null) {
                    LifeHomePageResponse lifeHomePageResponse = (LifeHomePageResponse) baseOutDo.getData();
                    // A result counts as failed when the API reports failure or the payload's data
                    // is null. For example, an API success with null data still takes the failure
                    // path, posting "UNKNOWN_ERROR" with an app string resource as the message.
                    if (!response.isApiSuccess() || lifeHomePageResponse.data == null) {
                        isSuccess = false;
                    }
                    // The computed flag is written back onto the response object, so later
                    // consumers see the same verdict.
                    lifeHomePageResponse.success = isSuccess;
                    if (!lifeHomePageResponse.success) {
                        MainHandler.handler.post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    LifeMtopNetExecutorLife.this.handleOnFailed(response, "UNKNOWN_ERROR", BaseApplication.get().getString(2131756107));
                                } else {
                                    ipChange.ipc$dispatch("5c510192", new Object[]{this});
                                }
                            }
                        });
                        return;
                    }
                    Map<String, List<String>> headerFields = response.getHeaderFields();
                    // The trace id is the first value of the "x-eagleeye-id" header, set only when
                    // the header exists with at least one value; it uses the same check as
                    // getEagleEyeId.
                    if (!(headerFields == null || !headerFields.containsKey("x-eagleeye-id") || headerFields.get("x-eagleeye-id") == null || headerFields.get("x-eagleeye-id").size() <= 0)) {
                        lifeHomePageResponse.clientTraceId = headerFields.get("x-eagleeye-id").get(0);
                    }
                    // The model converts the raw response into the object the listener receives;
                    // this runs on the current, non-main thread.
                    final Object convertResponse = getModel().convertResponse(lifeHomePageResponse);
                    try {
                        // Exceptions from the background hook are printed and swallowed, so
                        // onSuccess is still posted.
                        listener.onDataSuccessAtBg(this, convertResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MainHandler.handler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // The listener is read again on the main thread, so if
                                // setListener(null) ran in between, onSuccess is skipped.
                                LifeHomeNetListener listener = LifeMtopNetExecutorLife.this.getListener();
                                if (listener != null) {
                                    listener.onSuccess(LifeMtopNetExecutorLife.this, convertResponse, false);
                                    return;
                                }
                                return;
                            }
                            ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        }
                    });
                    return;
                }
                return;
            }
            LifeTrackerUtils.trackLog("LifeMtopNetExecutorLife", 6, "splitCallbackSuccess response is not homepageresponse");
            return;
        }
        ipChange.ipc$dispatch("af64908a", new Object[]{this, response, baseOutDo});
    }

    private void handleOnFailed(MtopResponse response, String retCode, String retMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LifeHomeNetListener listener = getListener();
            if (listener != null) {
                try {
                    // Three known errorCode values from the response body replace retCode, and a
                    // non-empty errorMsg also replaces retMsg. For example, errorCode
                    // "queryFeedsFailed" with an empty errorMsg gives retCode "queryFeedsFailed"
                    // and keeps the Mtop retMsg. JSONObject.getString throws when a key is
                    // missing. So a body lacking either "errorCode" or "errorMsg" falls to the
                    // catch, and the original codes are kept.
                    JSONObject dataJsonObject = response.getDataJsonObject();
                    if (dataJsonObject != null) {
                        String errorCode = dataJsonObject.getString("errorCode");
                        String errorMsg = dataJsonObject.getString("errorMsg");
                        if (TextUtils.equals(errorCode, "limitEleTabInvoke")) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                retCode = "limitEleTabInvoke";
                                retMsg = errorMsg;
                            } else {
                                retCode = "limitEleTabInvoke";
                            }
                        }
                        if (TextUtils.equals(errorCode, "queryFeedsFailed")) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                retCode = "queryFeedsFailed";
                                retMsg = errorMsg;
                            } else {
                                retCode = "queryFeedsFailed";
                            }
                        }
                        if (TextUtils.equals(errorCode, "tpp_recommend_empty")) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                retCode = "tpp_recommend_empty";
                                retMsg = errorMsg;
                            } else {
                                retCode = "tpp_recommend_empty";
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The listener receives the response's HTTP code together with the possibly
                // replaced code and message.
                listener.onFailed(this, response.getResponseCode(), retCode, retMsg, false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("5302ade4", new Object[]{this, response, retCode, retMsg});
    }

    private String getEagleEyeId(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (response != null) {
                Map<String, List<String>> headerFields = response.getHeaderFields();
                if (headerFields != null && headerFields.containsKey("x-eagleeye-id") && headerFields.get("x-eagleeye-id") != null && headerFields.get("x-eagleeye-id").size() > 0) {
                    // Returns the first header value, or null when the response, header map or
                    // header entry is missing or empty.
                    return headerFields.get("x-eagleeye-id").get(0);
                }
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("984b6256", new Object[]{this, response});
    }

    private void monitorMtopReq(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (response != null) {
                String eagleEyeId = getEagleEyeId(response);
                // The log map holds "scene" when the body has a non-empty one, "traceId" when
                // present, and always "retCode" and "retMsg". String.valueOf turns a null code or
                // message into the text "null". If "scene" is missing from the body, getString
                // throws and the map is logged without it.
                HashMap hashMap = new HashMap();
                try {
                    JSONObject dataJsonObject = response.getDataJsonObject();
                    if (dataJsonObject != null) {
                        String scene = dataJsonObject.getString("scene");
                        if (!TextUtils.isEmpty(scene)) {
                            hashMap.put("scene", scene);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(eagleEyeId)) {
                    hashMap.put("traceId", String.valueOf(eagleEyeId));
                }
                hashMap.put("retCode", String.valueOf(response.getRetCode()));
                hashMap.put("retMsg", String.valueOf(response.getRetMsg()));
                LifeTrackerUtils.trackLog("LifeMtopNetExecutorLife", 3, hashMap.toString());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("4a6fc088", new Object[]{this, response});
    }

    // Instant-reload hook that routes calls to superclass methods.
    public static Object ipc$super(LifeMtopNetExecutorLife instance, String methodSignature, Object... args) throws InstantReloadException {
        // Only one method signature is recognised, by its hash, and it routes to
        // super$setListener; any other signature throws InstantReloadException.
        if (methodSignature.hashCode() != -1370520989) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/warlock/o2olifecircle/adapter/impl/LifeMtopNetExecutorLife"));
        }
        instance.super$setListener((LifeHomeNetListener) args[0]);
        return null;
    }

    /**
     * The flag is not stored, so the call has no effect unless the $ipChange hook is set.
     */
    public void setNeedThrowFlowLimit(boolean needThrowFlowLimit) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("1ddedd6e", new Object[]{this, new Boolean(needThrowFlowLimit)});
    }

    /**
     * Lets ipc$super reach LifeHomeNetExecutor.setListener directly, bypassing this class's
     * override and its unregistering of the Mtop callback.
     */
    private void super$setListener(LifeHomeNetListener listener) {
        super.setListener(listener);
    }
}
