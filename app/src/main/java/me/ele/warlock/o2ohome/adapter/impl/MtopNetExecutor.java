/*
 * Runs one home-page mtop request and turns its callbacks into HomeNetListener calls. setRequest
 * must come first: it builds the MtopBusiness, attaches the shared headers and registers the
 * callback, and until then execute and cancel do nothing. Every delivered response is reported as
 * an O2OHOME_MTOP_BIZ_REQ event before the listener is told anything. A successful
 * HomePageResponse is converted by the model and handed over twice, once to onDataSuccessAtBg and
 * once to onSuccess posted to the main handler. Failures go to onFailed, with a rate-limit
 * override read from the response body.
 */
package me.ele.warlock.o2ohome.adapter.impl;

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
import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.net.HomeNetExecutor;
import me.ele.warlock.o2ohome.net.HomeNetListener;
import me.ele.warlock.o2ohome.net.HomeNetModel;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;
import me.ele.warlock.o2ohome.util.LoggerFactory;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.domain.Request;

import org.json.JSONObject;

public class MtopNetExecutor extends HomeNetExecutor {
    private MtopBusiness mMtopBusiness;
    /**
     * Class passed to startRequest for parsing the response; setResultType must be called before
     * execute to affect a request.
     */
    private Class<?> mResultType = DefaultMTopResult.class;

    /**
     * Headers handed to each MtopBusiness that setRequest builds; the constructor fills in
     * kb-version.
     */
    HashMap<String, String> headers = new HashMap<>();

    public MtopNetExecutor(final HomeNetModel homeNetModel, final Activity ac) {
        super(homeNetModel, ac);
        headers.put("kb-version", "8.27.0");
    }

    @Override
    public void setRequest(final MtopRequest request) {
        // Each call replaces the previous MtopBusiness, so execute and cancel then act only on the
        // newest request.
        mMtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mMtopBusiness.headers(headers);
        mMtopBusiness.registerListener(new IRemoteBaseListener() {

            @Override
            public void onSuccess(int requestType, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
                // The listener is read once here; with no listener the response is only reported,
                // not parsed.
                final HomeNetListener listener = getListener();

                monitorMtopReq(mtopResponse);

                if (listener != null) {
                    // myLooper returns null on threads without a looper, so only a callback on the
                    // main thread is handed to TaskScheduleService; any other thread runs the
                    // split inline.
                    if (Looper.myLooper() != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                        TaskScheduleService.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                splitCallbackSuccess(mtopResponse, baseOutDo);
                            }
                        });
                    } else {
                        splitCallbackSuccess(mtopResponse, baseOutDo);
                    }

                }
            }

            @Override
            public void onError(int requestType, final MtopResponse mtopResponse, final Object o) {
                // Error and system-error callbacks share one path: report first, then pass the
                // mtop retCode and retMsg to handleOnFailed as the default code and message.
                monitorMtopReq(mtopResponse);
                handleOnFailed(mtopResponse, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                monitorMtopReq(mtopResponse);

                String retCode = mtopResponse.getRetCode();
                String retMsg = mtopResponse.getRetMsg();

                handleOnFailed(mtopResponse, retCode, retMsg);
            }
        });
    }

    @Override
    public void setListener(final HomeNetListener listener) {
        super.setListener(listener);
        // Clearing the listener also passes null to the MtopBusiness registration, not only to the
        // field kept by the base class.
        if (listener == null) {
            if (mMtopBusiness != null) {
                mMtopBusiness.registerListener(null);
            }
        }
    }

    @Override
    public void execute() {
        if (mMtopBusiness != null) {
            mMtopBusiness.startRequest(mResultType);
        }
    }

    @Override
    public void cancel() {
        if (mMtopBusiness != null) {
            mMtopBusiness.cancelRequest();
        }
    }

    @Override
    public void setNeedThrowFlowLimit(final boolean need) {
    }

    @Override
    public boolean isMtopLogin() {
        // Counts as logged in only when the network request that was sent carried an x-uid header;
        // a missing context, request or header map yields false.
        boolean mtopLogin = false;

        MtopContext context = mMtopBusiness.getMtopContext();

        if (context != null) {
            Request networkRequest = context.networkRequest;

            if (networkRequest != null) {
                Map<String, String> headers = networkRequest.headers;

                if (headers != null) {
                    mtopLogin = headers.containsKey("x-uid");
                }
            }
        }

        return mtopLogin;
    }

    public void setResultType(Class<?> mResultType) {
        this.mResultType = mResultType;
    }

    public Class<?> getResultType() {
        return mResultType;
    }

    private void splitCallbackSuccess(final MtopResponse mtopResponse, final BaseOutDo baseOutDo) {
        // Responses whose data is not a HomePageResponse are only logged, and the listener gets
        // neither success nor failure.
        if (baseOutDo.getData() instanceof HomePageResponse) {
            final HomeNetListener listener = getListener();
            if (listener != null) {
                final HomePageResponse data = (HomePageResponse) baseOutDo.getData();
                // Success needs both the API success flag and non-null data; for example, an API
                // success with null data takes the UNKNOWN_ERROR branch.
                data.success = mtopResponse.isApiSuccess() && data.data != null;
                if (data.success) {
                    Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();

                    if (headerFields != null && headerFields.containsKey("x-eagleeye-id")) {
                        List<String> strings = headerFields.get("x-eagleeye-id");

                        if (strings != null && strings.size() > 0) {
                            data.clientTraceId = strings.get(0);
                        }
                    }

                    // Conversion and onDataSuccessAtBg run on the current thread, before the
                    // main-thread onSuccess is queued.
                    final Object obj = getModel().convertResponse(data);
                    listener.onDataSuccessAtBg(this, obj);

                    HandlerUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read again when the post runs, so a listener cleared
                            // in between is not called.
                            HomeNetListener listener = getListener();
                            if (listener != null) {
                                listener.onSuccess(MtopNetExecutor.this, obj, false);
                            }
                        }
                    });

                } else {

                    HandlerUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure carries UNKNOWN_ERROR and the localized
                            // kb_homepage_result_error text, and the rate-limit override in
                            // handleOnFailed still applies to it.
                            handleOnFailed(mtopResponse, "UNKNOWN_ERROR",
                                            BaseApplication.get().getString(R.string.kb_homepage_result_error));
                        }
                    });

                }
            }
        } else {
            O2OLog.getInstance().error("MIST-Home", "response is not homepageResponse");
        }
    }


    /**
     * Calls onFailed with the response's getResponseCode value and a code and message that default
     * to the arguments. Example: a body with errorCode RATE_LIMITED and errorMsg "busy" gives code
     * RATE_LIMITED and message "busy"; with an empty errorMsg, msgStr is kept.
     */
    private void handleOnFailed(final MtopResponse mtopResponse, final String code,
                    final String msgStr) {
        HomeNetListener listener = getListener();
        if (listener != null) {

            String errorCode = code;
            String errorMsg = msgStr;

            try {
                JSONObject jsonObject = mtopResponse.getDataJsonObject();

                if (jsonObject != null) {
                    // Both keys are read with getString, which throws for a missing key; the catch
                    // then keeps the defaults, so a body with errorCode but no errorMsg is not
                    // treated as rate-limited.
                    String rateLimit = jsonObject.getString("errorCode");
                    String errorMsgStr = jsonObject.getString("errorMsg");

                    // errorCode 为 RATE_LIMITED 时按限流处理
                    if (TextUtils.equals(rateLimit, "RATE_LIMITED")) {
                        errorCode = "RATE_LIMITED";

                        if (!TextUtils.isEmpty(errorMsgStr)) {
                            errorMsg = errorMsgStr;
                        }
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            listener.onFailed(MtopNetExecutor.this, mtopResponse.getResponseCode(),
                            errorCode, errorMsg, false);
        }
    }

    /**
     * Returns the first x-eagleeye-id header value, or null when the response, header map or value
     * list is missing or empty.
     */
    private String getEagleEyeId(final MtopResponse mtopResponse) {
        if (mtopResponse != null) {
            Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();

            if (headerFields != null && headerFields.containsKey("x-eagleeye-id")) {
                List<String> strings = headerFields.get("x-eagleeye-id");

                if (strings != null && strings.size() > 0) {
                    return strings.get(0);
                }
            }
        }

        return null;
    }


    /**
     * 上报 mtop 请求结果及业务相关信息
     *
     * @param mtopResponse
     */
    private void monitorMtopReq(final MtopResponse mtopResponse) {
        if (mtopResponse != null) {
            String eagleEyeId = getEagleEyeId(mtopResponse);

            // A missing scene key throws inside the try and is caught, so the event is still sent
            // with the other fields.
            Map<String, String> extrasParam = new HashMap<>();

            try {
                JSONObject jsonObject = mtopResponse.getDataJsonObject();

                if (jsonObject != null) {
                    String scene = jsonObject.getString("scene");

                    if (!TextUtils.isEmpty(scene)) {
                        extrasParam.put("scene", scene);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(eagleEyeId)) {
                LoggerFactory.getTraceLogger().debug("MIST-Home",
                                "__eagleId__ is " + eagleEyeId);

                extrasParam.put("traceId", eagleEyeId);
            }

            // String.valueOf turns a null code or message into the text "null" instead of leaving
            // the key out.
            extrasParam.put("retCode", String.valueOf(mtopResponse.getRetCode()));
            extrasParam.put("retMsg", String.valueOf(mtopResponse.getRetMsg()));

            MonitorLogWrap.reportEvent("O2OHOME_MTOP_BIZ_REQ", extrasParam);
        }
    }

}
