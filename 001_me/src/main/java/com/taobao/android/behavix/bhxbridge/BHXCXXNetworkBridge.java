/*
 * Lets native code issue an MTOP POST request and receive the outcome. sendMtopRequest builds and
 * starts the request, and the listener maps success, business error and system error to result
 * codes 1, 2 and 0. It then passes the response's data JSON string to the native
 * nativeResponseToCallback, either directly or through a runnable posted with BehaviXStoreHelper.
 * The callback index and thread flag live in fields shared by every request made on one instance.
 */
package com.taobao.android.behavix.bhxbridge;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.safe.BehaviXStoreHelper;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

@Keep
public class BHXCXXNetworkBridge {

    /**
     * Overwritten by each sendMtopRequest, and the listener reads it only when the response
     * arrives. If a second request starts before the first answers, both responses carry the
     * second request's index and thread flag.
     */
    private String m_cxx_callabck_idx = "";

    private boolean m_needBXThread = false;

    @Keep
    public void sendMtopRequest(final String apiName, final String apiVersion, final String params,
                                final String callbackIdx, final boolean needBXThread) {
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
            return;
        }

        try {
            m_cxx_callabck_idx = callbackIdx;
            m_needBXThread = needBXThread;

            MtopRequest request = new MtopRequest();
            request.setApiName(apiName);
            request.setVersion(apiVersion);
            request.setNeedEcode(false);

            if (!TextUtils.isEmpty(params)) {
                request.setData(params);
            }

            RemoteBusiness business = RemoteBusiness.build(request, BehaviX.getTTID());
            business.reqMethod(MethodEnum.POST);
            // Connections that take longer than 5000 ms to open fail through the listener's error
            // paths.
            business.setConnectionTimeoutMilliSecond(5000);

            Mtop mtopInstance = business.getMtopInstance();
            if (mtopInstance != null) {
                // When the default account has no user id but GlobalBehaviX remembers one, the
                // request is sent as that user.
                String deafultUserID = mtopInstance.getMultiAccountUserId("DEFAULT");
                String lastUseID = GlobalBehaviX.userId;
                if (TextUtils.isEmpty(deafultUserID) && !TextUtils.isEmpty(lastUseID)) {
                    business.setReqUserId(lastUseID);
                }
            }

            // A login-required response is not turned into a login screen; it comes back through
            // the listener like other failures.
            business.showLoginUI(false);
            business.registeListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    responseToCallback(m_cxx_callabck_idx, 1, mtopResponse, m_needBXThread);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    responseToCallback(m_cxx_callabck_idx, 2, mtopResponse, m_needBXThread);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    responseToCallback(m_cxx_callabck_idx, 0, mtopResponse, m_needBXThread);
                }
            });

            business.startRequest();

        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("CXXRequestfailed", null, null, e);
            // This path passes a null response, and responseToCallback returns at once on null, so
            // native code receives no result for a request that failed while being built.
            responseToCallback(m_cxx_callabck_idx, 2, null, needBXThread);
        }
    }

    private void responseToCallback(final String callbackIdx, final int resultCode, final MtopResponse mtopResponse, final boolean m_needBXThread) {

        // Responses without an MtopResponse object are dropped, and native code is never called
        // for them.
        if (mtopResponse == null) {
            return;
        }

        // An empty string stands for a response with no data JSON, so native code receives ""
        // rather than null.
        String result = mtopResponse.getDataJsonObject() == null ? "" : mtopResponse.getDataJsonObject().toString();

        if (m_needBXThread) {

            final String dataStr = result;

            // With needBXThread set, the native call is queued through BehaviXStoreHelper.
            // Otherwise it runs on whatever thread delivered the listener callback.
            BehaviXStoreHelper.postRunnable(new Runnable() {
                @Override
                public void run() {
                    nativeResponseToCallback(callbackIdx, resultCode, dataStr);
                }
            }, "BehaviX", "internal", "mtopRequest", null);
        } else {
            nativeResponseToCallback(callbackIdx, resultCode, result);
        }

    }

    @Keep
    private native void nativeResponseToCallback(String callbackIdx, int result, String resultString);


}
