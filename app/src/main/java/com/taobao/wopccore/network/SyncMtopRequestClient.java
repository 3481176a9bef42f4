/*
 * Wraps construction and synchronous execution of an MTOP request. The constructor serializes the
 * subclass's parameter map into an MtopRequest, picks the Mtop instance, asks for raw JSON output
 * and lets subclasses adjust the MtopBusiness. buildResponse converts a reply into a
 * CommonResponse, deferring body parsing to configMtopResponse.
 */
package com.taobao.wopccore.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IGlobalService;
import com.taobao.wopccore.utils.LogUtils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

public abstract class SyncMtopRequestClient<E extends MtopRequestParams, T> {

    private static final String TAG = "SyncMtopRequestClient";
    protected MtopBusiness mRemoteBusiness;
    protected E mParams;

    /**
     * The constructor calls the overridable getApiName, getApiVersion and configRemoteBusiness
     * before subclass fields are initialized, so overrides must not depend on instance state set
     * in the subclass constructor.
     */
    public SyncMtopRequestClient(E params) {
        mParams = params;
        MtopRequest mtopRequest = new MtopRequest();
        configMtopRequest(mtopRequest);
        IGlobalService globalService = WopcServiceManager.getService(IGlobalService.class);
        // Outside the "AliApp" app group, the named "OPEN" instance is used. With no global
        // service, or inside that group, the default instance and the global ttid are used.
        if (globalService != null && !TextUtils.equals("AliApp", globalService.getAppGroup())) {
            Mtop mtopInstance = Mtop.instance("OPEN", globalService.getApplication());
            mRemoteBusiness = MtopBusiness.build(mtopInstance, mtopRequest);
        } else {
            mRemoteBusiness = MtopBusiness.build(mtopRequest, SDKConfig.getInstance().getGlobalTtid());
        }
        mRemoteBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        configRemoteBusiness(mRemoteBusiness);
    }

    /**
     * Blocks the calling thread. Returns null when there is no business object or the request
     * throws.
     */
    public CommonResponse<T> execute() {
        CommonResponse<T> result = null;
        if (mRemoteBusiness != null) {
            try {
                MtopResponse mtopResponse = mRemoteBusiness.syncRequest();
                result = buildResponse(mtopResponse);
            } catch (Exception e) {
                LogUtils.e(TAG, "execute error", e);
            }
        }
        return result;
    }

    protected CommonResponse<T> buildResponse(MtopResponse mtopResponse) {
        CommonResponse<T> response = new CommonResponse<>();
        if (mtopResponse == null) {
            response.success = false;
            response.errorCode = "MTOP_RESPONSE_NULL";
            response.errorMsg = "网络请求异常";
        } else {
            // A successful API status without body bytes is still treated as failure. The bytes
            // are decoded with the platform default charset.
            if (mtopResponse.isApiSuccess() && mtopResponse.getBytedata() != null) {
                response.success = true;
                String dataStr = new String(mtopResponse.getBytedata());
                LogUtils.d(getClass().getSimpleName(), "response dataStr:" + dataStr);
                response.data = configMtopResponse(dataStr);
            } else {
                response.success = false;
                response.errorCode = mtopResponse.getRetCode();
                response.errorMsg = mtopResponse.getRetMsg();
            }
        }
        return response;
    }

    protected abstract T configMtopResponse(String dataStr);

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected void configMtopRequest(MtopRequest mtopRequest) {
        // The whole map is serialized to one JSON string as the request data.
        mtopRequest.setData(JSONObject.toJSONString(mParams.toMap()));
        mtopRequest.setApiName(getApiName());
        mtopRequest.setVersion(getApiVersion());
        mtopRequest.setNeedEcode(mParams.needEncode);
        mtopRequest.setNeedSession(mParams.needLogin);
    }

    protected void configRemoteBusiness(MtopBusiness mtopBusiness) {
        mtopBusiness.setBizId(60);
    }
}
