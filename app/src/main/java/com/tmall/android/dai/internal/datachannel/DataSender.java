/*
 * Sends one MTOP request described by an MtopApi, optionally with extra caller parameters, and
 * reports its outcome to analytics before handing it to the caller's listener. getInstance lazily
 * creates the one shared instance. sendMtopData copies the API name, version, encoding and session
 * flags into an MtopRequest, serializes the merged parameters as its data, applies the user
 * adapter's ttid plus the login-UI, method and wua settings to a RemoteBusiness, and starts it.
 * The result arrives asynchronously through a wrapper listener that logs, commits success or
 * failure under the DataChannel/mtop metric, then forwards the same arguments to the caller's
 * listener when one was given.
 */
package com.tmall.android.dai.internal.datachannel;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.util.Analytics;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class DataSender {

    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method forwards
     * its call through ipc$dispatch with its arguments packed in an array and skips its own body;
     * otherwise the body below runs.
     */
    private static transient IpChange $ipChange;

    private final static String TAG = "DataSender";

    private static DataSender instance;

    static {
        ReportUtil.addClassCallTime(490449327);
    }

    private DataSender() {

    }

    /**
     * Synchronized on the class so that concurrent first calls create only one instance; later
     * calls return the stored one.
     */
    public static synchronized DataSender getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164407")) {
            return (DataSender) change.ipc$dispatch("164407", new Object[0]);
        }

        if (instance == null) {
            instance = new DataSender();
        }
        return instance;
    }

    public void sendMtopData(MtopApi requestContext, Map<String, String> paramMap, final IRemoteBaseListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164415")) {
            change.ipc$dispatch("164415", new Object[]{this, requestContext, paramMap, listener});
            return;
        }

        LogUtil.d(TAG, "startRequest " + requestContext.getApiName());
        MtopRequest request = new MtopRequest();
        request.setApiName(requestContext.getApiName());
        request.setVersion(requestContext.getVersion());
        request.setNeedEcode(requestContext.isNeedEcode());
        request.setNeedSession(requestContext.isNeedSession());

        // 传入的参数与接口自带参数合并后一起发送
        if (paramMap != null && !paramMap.isEmpty()) {
            HashMap<String, String> requestParam = new HashMap<String, String>();
            requestParam.putAll(paramMap);
            if (requestContext.getParams() != null) {
                requestParam.putAll(requestContext.getParams());
            }
            String requestData = ReflectUtil.convertMapToDataStr(requestParam);
            request.setData(requestData);
        } else {
            String requestData = ReflectUtil.convertMapToDataStr(requestContext.getParams());
            request.setData(requestData);
        }

        RemoteBusiness business = null;
        business = RemoteBusiness.build(request);

        // No ttid is set when no user adapter is bound; a bound adapter with an empty ttid only
        // logs and reports a warning, and the request still goes out.
        DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
        if (null != userAdapter) {
            // 设置ttid
            String ttid = userAdapter.getTtid();
            if (!TextUtils.isEmpty(ttid)) {
                business.ttid(ttid);
            } else {
                LogUtil.wAndReport(TAG, "TTID为空！");
            }
        }

        business.showLoginUI(requestContext.isShowLoginUI());
        business.reqMethod(requestContext.getMtopMethod());

        business.requestContext = requestContext;
        if (requestContext.isUseWua()) {
            business.useWua();
        }
        
        // The wrapper commits analytics before calling the caller's listener, so the metric is
        // recorded even if that listener throws; failure commits carry the return code plus
        // api:version,message.
        business.addListener(new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1124598148);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopresponse, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164463")) {
                    change.ipc$dispatch("164463", new Object[]{this, code, mtopresponse, obj});
                    return;
                }

                LogUtil.d(TAG, "onSystemError ");
                Analytics.commitFail("DataChannel", "mtop", mtopresponse.getRetCode(), mtopresponse.getApi() + ":" + mtopresponse.getV() + "," + mtopresponse.getRetMsg(), true);
                if (listener != null) {
                    listener.onSystemError(code, mtopresponse, obj);
                }
            }

            @Override
            public void onSuccess(int code, MtopResponse mtopresponse, BaseOutDo mtopdomain, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164449")) {
                    change.ipc$dispatch("164449", new Object[]{this, code, mtopresponse, mtopdomain, obj});
                    return;
                }

                LogUtil.d(TAG, "onSuccess " + mtopdomain);

                Analytics.commitSuccess("DataChannel", "mtop");
                if (listener != null) {
                    listener.onSuccess(code, mtopresponse, mtopdomain, obj);
                }

            }

            @Override
            public void onError(int code, MtopResponse mtopresponse, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164442")) {
                    change.ipc$dispatch("164442", new Object[]{this, code, mtopresponse, obj});
                    return;
                }

                LogUtil.d(TAG, "onError ");
                Analytics.commitFail("DataChannel", "mtop", mtopresponse.getRetCode(), mtopresponse.getApi() + ":" + mtopresponse.getV() + "," + mtopresponse.getRetMsg(), true);
                if (listener != null) {
                    listener.onError(code, mtopresponse, obj);
                }
            }
        });

        // The request is asynchronous: this returns once it is started, and the log line after it
        // marks the start, not completion.
        business.startRequest(requestContext.getResponseClass());
        LogUtil.d(TAG, "startRequest ");
    }

}
