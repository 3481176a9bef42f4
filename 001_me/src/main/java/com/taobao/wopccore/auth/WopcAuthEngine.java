/*
 * Runs the open-platform authorization flows over mtop requests and reports each result to a
 * caller-supplied callback. onAuthLogin and onCheckAuthSession each send one asynchronous request,
 * and turn success, an empty result or a failure into AuthLoginCallBack calls.
 * onUserDoAuthInternal is the permission grant path. It makes a blocking auth-info request on the
 * caller's thread, then posts to the main looper to show the dialog through IAuthUIService.
 * Agreeing starts saveAccessToken, which fetches a token in the background, caches it in
 * AccessTokenCache under the app key, and only then reports success to the AsyncAuthContext.
 */
package com.taobao.wopccore.auth;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.auth.request.CheckAuthSessionClient;
import com.taobao.wopccore.auth.request.GetAccessTokenClient;
import com.taobao.wopccore.auth.request.GetAuthLoginCodeClient;
import com.taobao.wopccore.auth.request.SyncGetAuthInfoClient;
import com.taobao.wopccore.auth.request.SyncGetOpenLinkAuthInfoClient;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.AccessTokenCache;
import com.taobao.wopccore.core.AsyncAuthContext;
import com.taobao.wopccore.manager.WopcDialogCallback;
import com.taobao.wopccore.network.CommonResponse;
import com.taobao.wopccore.network.MtopRequestListener;
import com.taobao.wopccore.service.IAuthUIService;
import com.taobao.wopccore.service.IGlobalService;
import com.taobao.wopccore.utils.CommonUtils;
import com.taobao.wopccore.utils.LogUtils;

import mtopsdk.mtop.domain.MtopResponse;

public class WopcAuthEngine {
    /**
     * 开放平台商家对在淘宝登录进行授权的调用接口
     * @param openAppKey  开放平台授权appKey
     * @param listener  第三方接收结果的listener
     */
    public static void onAuthLogin(final String openAppKey, final AuthLoginCallBack listener) {
        // Asks the server for a login code for the given app key. Every result is dropped when
        // listener is null.
        GetAuthLoginCodeClient client = new GetAuthLoginCodeClient(new GetAuthLoginCodeClient.AuthLoginCodeParams(openAppKey), new MtopRequestListener<String>() {
            @Override
            public void onSuccess(String code) {
                if (listener != null) {
                    // A null or empty code counts as an error with the fixed code
                    // RESPONSE_ERROR_NULL_CODE, not as success.
                    if(!TextUtils.isEmpty(code)) {
                        listener.onGetCodeSuccess(code);
                    } else {
                        listener.onError("RESPONSE_ERROR_NULL_CODE", "服务端返回code为空");
                    }
                }
            }

            @Override
            public void onFailure(MtopResponse mtopResponse) {
                if (listener != null) {
                    // When the failure carries no response, the fixed SYSTEM_ERROR code is
                    // reported instead of the server's code.
                    if (mtopResponse != null) {
                        listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    } else {
                        listener.onError("SYSTEM_ERROR", "未知的错误");
                    }
                }
            }
        });
        client.executeAysnc();
    }

    /**
     * Only a Boolean true calls onCheckSessionSuccess. false gives SESSION_INVALID, null gives
     * RESPONSE_ERROR_NULL_RESULT, and request failures map as in onAuthLogin.
     */
    public static void onCheckAuthSession(final String authSession, final AuthLoginCallBack listener) {
        CheckAuthSessionClient client = new CheckAuthSessionClient(new CheckAuthSessionClient.CheckAuthSessionParams(authSession), new MtopRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean mBoolean) {
                if (listener != null) {
                    if (mBoolean !=null) {
                        if( mBoolean.booleanValue() == true) {
                            listener.onCheckSessionSuccess();
                        } else {
                            listener.onError("SESSION_INVALID", "session无效");
                        }
                    } else {
                        listener.onError("RESPONSE_ERROR_NULL_RESULT", "服务端返回数据为空");
                    }
                }
            }

            @Override
            public void onFailure(MtopResponse mtopResponse) {
                if (listener != null) {
                    if (mtopResponse != null) {
                        listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    } else {
                        listener.onError("SYSTEM_ERROR", "未知的错误");
                    }
                }
            }
        });
        client.executeAysnc();
    }

    /**
     * Passes an empty type, so the general auth-info request is used rather than the open-link
     * one.
     */
    public static void onUserDoAuthInternal(AsyncAuthContext authContext, boolean boolHttps) {
        onUserDoAuthInternal("", authContext, boolHttps);
    }

    /**
     * Every branch that gets a response ends in callFailure or in a dialog whose buttons lead to
     * success or failure. If there is no current Activity, the method returns without calling
     * authContext.
     */
    public static void onUserDoAuthInternal(String type, final AsyncAuthContext authContext, boolean boolHttps) {
        String appKey = authContext.getAppKey();
        // A missing app key fails with INIT_FAIL before the cache or the network is touched.
        if(TextUtils.isEmpty(appKey)) {
            authContext.callFailure(WopcError.ErrorType.INIT_FAIL.errorCode, WopcError.ErrorType.INIT_FAIL.errorMsg);
            LogUtils.d("[WopcAuthEngine]", "appKey: " + authContext.getAppKey() + " >>> " + WopcError.ErrorType.INIT_FAIL.toJson().toJSONString());
            return;
        }
        WopcAccessToken accessTokenModel1 = AccessTokenCache.get(authContext.getAppKey());
        // A cached token that has not failed short-circuits to success only when boolHttps is
        // false. WopcMtopAuthProcessor passes true, so from there the dialog is requested even
        // when a token is cached.
        if(!boolHttps && (accessTokenModel1 !=null) && !accessTokenModel1.isFailure()){
            authContext.callSuccess(authContext);
            return;
        }
        IGlobalService service = WopcServiceManager.getService(IGlobalService.class);
        // The dialog needs an Activity context, so the current Activity is fetched before any
        // request is made.
        final Context activity = service.getCurrentActivity();
        if(activity != null) {
            CommonResponse response;
            // The type "windmill" selects the open-link auth-info client. Any other value,
            // including the empty default, uses the general client.
            if(TextUtils.equals(type, "windmill")) {
                SyncGetOpenLinkAuthInfoClient.OpenLinkAuthInfoParams param = new SyncGetOpenLinkAuthInfoClient.OpenLinkAuthInfoParams(authContext.getAppKey());
                SyncGetOpenLinkAuthInfoClient client = new SyncGetOpenLinkAuthInfoClient(param);
                response = client.execute();
            } else {
                SyncGetAuthInfoClient.AuthInfoParams param = new SyncGetAuthInfoClient.AuthInfoParams(authContext.getAppKey());
                SyncGetAuthInfoClient client = new SyncGetAuthInfoClient(param);
                response = client.execute();
            }

            // Success with data shows the dialog, and success with null data fails with
            // AUTHINFO_NET_ERROR. A failed response reports its own code and message; with no
            // response at all, AUTHINFO_NET_ERROR is used.
            if (null != response && response.success) {
                CommonUtils.moniterSuccess("get_appinfo_mtop", "appKey="+appKey, "url="+authContext.getUrl());
                final WopcAuthInfo authInfo = (WopcAuthInfo)response.data;
                if(authInfo != null) {
                    // Dialogs must be built on the main thread, while the request above ran on the
                    // caller's thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            WopcServiceManager.getService(IAuthUIService.class).showAuthDialog(activity, authInfo, new WopcDialogCallback() {
                                @Override
                                public void onSuccess() {
                                    // Agreeing does not report success by itself. callSuccess
                                    // comes only after saveAccessToken has fetched and cached a
                                    // token.
                                    saveAccessToken(authContext);
                                }

                                @Override
                                public void onError() {
                                    // Tapping cancel is reported as USER_CANCEL.
                                    authContext.callFailure(WopcError.ErrorType.USER_CANCEL.errorCode, WopcError.ErrorType.USER_CANCEL.errorMsg);
                                    LogUtils.d("[WopcAuthEngine]", "appKey: " + authContext.getAppKey() + " >>> " + WopcError.ErrorType.USER_CANCEL.toJson().toJSONString());
                                }
                            });

                        }
                    });

                } else {
                    authContext.callFailure(WopcError.ErrorType.AUTHINFO_NET_ERROR.errorCode, WopcError.ErrorType.AUTHINFO_NET_ERROR.errorMsg);
                    LogUtils.d("[WopcAuthEngine]", "appKey: " + authContext.getAppKey() + " >>> " + WopcError.ErrorType.AUTHINFO_NET_ERROR.toJson().toJSONString());
                }
            } else {
            	String errCode = response !=null ? response.errorCode :WopcError.ErrorType.AUTHINFO_NET_ERROR.errorCode; 
            	String errMsg = response!=null ? response.errorMsg : WopcError.ErrorType.AUTHINFO_NET_ERROR.errorMsg;
            	CommonUtils.moniterFail("get_appinfo_mtop", errCode, errMsg, "appKey="+appKey, "url="+authContext.getUrl());
                authContext.callFailure(errCode, errMsg);
                LogUtils.d("[WopcAuthEngine]", "appKey: " + authContext.getAppKey() + " >>> " + WopcError.ErrorType.AUTHINFO_NET_ERROR.toJson().toJSONString());
            }
        }
    }

    /**
     * The click callback runs on the main thread, so the blocking token request is moved to an
     * AsyncTask. As a result, callSuccess and callFailure are invoked on that background thread.
     */
    private static void saveAccessToken(final AsyncAuthContext authContext) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                String appKey = authContext.getAppKey();
                // The request carries the app key and the context's domain. WopcMtopAuthProcessor
                // reads that domain from bizParam.
                GetAccessTokenClient.AccessTokenParams param = new GetAccessTokenClient.AccessTokenParams(appKey, authContext.getDomain(), null, null);
                GetAccessTokenClient client = new GetAccessTokenClient(param);
                CommonResponse response = client.execute();
                if (null != response && response.success) {
                	CommonUtils.moniterSuccess("get_token_mtop", "appKey="+appKey, "url="+authContext.getUrl());
                	WopcAccessToken accessTokenModel = (WopcAccessToken) response.data;
                	// A token is cached only when it is non-empty. A successful response with an
                	// empty token falls through to the failure path below.
                	if(!TextUtils.isEmpty(accessTokenModel.accessToken)) {
                		AccessTokenCache.put(appKey, accessTokenModel);
                		authContext.callSuccess(authContext);
                		return null;
                	}
                }
                // Uses the response's own error code and message when there is a response, and
                // otherwise falls back to TOKEN_NET_ERROR.
                String errCode = response !=null ? response.errorCode :WopcError.ErrorType.TOKEN_NET_ERROR.errorCode; 
            	String errMsg = response!=null ? response.errorMsg : WopcError.ErrorType.TOKEN_NET_ERROR.errorMsg;
                CommonUtils.moniterFail("get_token_mtop", errCode, errMsg, "appKey="+appKey, "url="+authContext.getUrl());
                authContext.callFailure(errCode, errMsg);
                LogUtils.d("[WopcAuthEngine]", "appKey: " + authContext.getAppKey() + " >>> " + WopcError.ErrorType.TOKEN_NET_ERROR.toJson().toJSONString());
                return null;
            }
        }.execute();
    }
}
