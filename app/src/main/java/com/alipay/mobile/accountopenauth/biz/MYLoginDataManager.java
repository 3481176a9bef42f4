/*
 * Sends a mini-program login confirmation RPC through the shared RPC service, building the request
 * from a Bundle of login values and tagging it with a routing header derived from the user id. One
 * lazily created instance serves all callers, and it also keeps a single callback that callers set
 * and later read back, though this class never invokes it. Any failure during setup or the call is
 * logged as a warning and reported as a null result.
 */
package com.alipay.mobile.accountopenauth.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.mobile.accountopenauth.api.rpc.facade.OauthServiceGw;
import com.alipay.mobile.accountopenauth.api.rpc.model.req.OauthConfirmReq;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.biz.insideplugin.service.MYLoginService;
import com.alipay.mobile.accountopenauth.common.OAuthTraceLogger;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序授权登陆结果处理
 *
 */
public class MYLoginDataManager {

    private static final String TAG = "MYLoginDataManager";
    /**
     * Volatile so that the double-checked locking below cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile MYLoginDataManager mInstance;

    public static MYLoginDataManager getInstance() {
        if (mInstance == null) {
            synchronized (MYLoginDataManager.class) {
                if (mInstance == null) {
                    mInstance = new MYLoginDataManager();
                }
            }
        }
        return mInstance;
    }

    private MYLoginDataManager() {
    }

    /**
     * Any Throwable, including a NullPointerException from a null params Bundle, is caught and
     * turned into a null return, so callers must treat null as failure.
     */
    public TinyAppAuthExecuteResult doTinyAppAuthRpc(String contextToken, Bundle params, String oauthScene) {
        try {
            RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
            OauthServiceGw oauthServiceGw = rpcService.getRpcProxy(OauthServiceGw.class);

            // 设置headers
            RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(oauthServiceGw);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("x-mgs-ldc-uid", getZoneMsg(params.getString("uid")));
            invokeContext.setRequestHeaders(headers);

            OauthConfirmReq oauthConfirmReq = buildConfirmReq(contextToken, params, oauthScene);
            return oauthServiceGw.alipayLoginConfirm(oauthConfirmReq);
        } catch (Throwable e) {
            OAuthTraceLogger.w(TAG, "doTinyAppAuthRpc error", e);
        }

        return null;
    }

    private OauthConfirmReq buildConfirmReq(String contextToken, Bundle params, String oauthScene) {
        OauthConfirmReq oauthConfirmReq = new OauthConfirmReq();
        oauthConfirmReq.contextToken = contextToken;
        oauthConfirmReq.oauthScene = oauthScene;

        // Missing Bundle keys become null values here, since HashMap accepts null values.
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("TINY_APP_ID", params.getString("appId"));
        postParams.put("THIRD_PARTY_APP_PRODUCT_ID", params.getString("productId"));
        postParams.put("THIRD_PARTY_APP_ACCESS_TOKEN", params.getString("accessToken"));
        postParams.put("SESSION_TYPE", params.getString("SESSION_TYPE"));
        oauthConfirmReq.postParams = postParams;
        return oauthConfirmReq;
    }

    /**
     * Holds one callback at a time; each set replaces the previous one, and the field is not
     * synchronized.
     */
    private MYLoginService.ITinyAppOauthCallBack mTinyAppOauthCallBack;

    public void setTinyAppOauthCallBack(MYLoginService.ITinyAppOauthCallBack callBack) {
        mTinyAppOauthCallBack = callBack;
    }

    public MYLoginService.ITinyAppOauthCallBack getTinyAppOauthCallBack() {
        return mTinyAppOauthCallBack;
    }

    /**
     * 获取LDC单元标识
     */
    private String getZoneMsg(String uid) {
        // Returns the two characters just before the last one of the uid, for example "abcdef"
        // gives "de" and "xyz" gives "xy"; a null, empty or two-character uid gives an empty
        // string.
        String zone = "";
        if (!TextUtils.isEmpty(uid) && uid.length() > 2) {
            zone = uid.substring(uid.length()-3, uid.length()-1);
        }
        return zone;
    }
}
