/*
 * Mtop request client that fetches a paged goods list. It sets the call up as a GET that needs
 * ecode and a session, supplies the API name and version, and starts it with
 * FetchGoodsListResponse as the response class. On success it hands the unwrapped
 * FetchGoodsResultModel to the listener. The setup hooks and sendRequest override methods called
 * by AbsMtopRequestClient, and mRemoteBusiness, mRequestListenerRef and isRequesting are inherited
 * from it.
 */
package com.taobao.taopai.business.qianniu.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchGoodsListBusiness extends AbsMtopRequestClient<FetchGoodsListParams, FetchGoodsResultModel> {

    private static transient IpChange $ipChange;

    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-2089435299);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175492")) {
            $ipChange.ipc$dispatch("175492", new Object[]{this, remoteBusiness});
            return;
        }
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175481")) {
            $ipChange.ipc$dispatch("175481", new Object[]{this, mtopRequest});
            return;
        }
        // The base setup runs first, so the ecode and session flags set after it are the ones that
        // stay.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness mtopBusiness) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175455")) {
            $ipChange.ipc$dispatch("175455", new Object[]{this, mtopBusiness});
            return;
        }
        // FetchGoodsListResponse is passed as the output class, which is what lets onSuccess cast
        // baseOutDo to it.
        mRemoteBusiness.startRequest(FetchGoodsListResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175424")) {
            $ipChange.ipc$dispatch("175424", new Object[]{this, requestType, response, baseOutDo, o});
            return;
        }
        // Cleared before the listener check, so it is reset even when the listener is gone.
        isRequesting = false;
        FetchGoodsListResponse responseDO = (baseOutDo != null) ? (FetchGoodsListResponse) baseOutDo : null;
        // The listener is reached through a reference whose get() may return null; in that case
        // the response is dropped.
        final MtopRequestListener<FetchGoodsResultModel> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        // A missing response object is reported as onSuccess(null), not as an error. An exception
        // thrown by the listener is caught and logged, so it does not leave this callback.
        try {
            if (responseDO != null) {
                requestListener.onSuccess(responseDO.getData());
            } else {
                requestListener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onUploadSuccess exception", e);
        }
    }

    @Override
    protected String getApiName() {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175387")) {
            return (String) $ipChange.ipc$dispatch("175387", new Object[]{this});
        }

        // Paired with version "2.0" from getApiVersion to name the remote API.
        return "mtop.taobao.media.taopai.item.list";
    }

    @Override
    protected String getApiVersion() {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175397")) {
            return (String) $ipChange.ipc$dispatch("175397", new Object[]{this});
        }

        return "2.0";
    }

}
