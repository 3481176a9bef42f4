/*
 * Exposes three bridge actions that bind, trust-login and unbind an account site through the
 * UccService of AliMemberSDK. Each action first checks that the request carries a non-empty
 * "site". It then initializes the SDK with the application context and, only inside the init
 * success callback, installs a user-token data provider if none is set before calling the service.
 * Every outcome goes back through the BridgeCallback: a success response, the SDK's own error
 * code, or fixed codes 1108 (missing site), 1101 (init failure) or 1199 (exception while the
 * action runs). The static setUccDataProvider fetches user tokens with an RPC request and reports
 * every RPC failure as 1109.
 */
package com.alibaba.triver.alibaba.api.ucc;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UccBridgeExtension implements BridgeExtension {

    /**
     * Bind action, scheduled on the URGENT executor type. The caller's params hold "site" plus any
     * extra keys, which are forwarded to UccService.bind as string values.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccBind(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            // 绑定类型
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }

            final String site = (String) params.get("site");

            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            // Init runs on every call, and the real work happens only in onSuccess. The try/catch
            // covers only exceptions thrown before uccBind returns.
            AliMemberSDK.init(environmentService.getApplicationContext(),
                    "taobao",
                    new InitResultCallback() {
                        @Override
                        public void onSuccess() {
                            //获取条件参数
                            if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                                setUccDataProvider();
                            }
                            // Copies every entry except "site" and turns each value into text with
                            // String.valueOf. For example, {"site":"x","a":1,"b":null} becomes
                            // {"a":"1","b":"null"}.
                            Map map = new HashMap<>();
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                if (!TextUtils.equals("site", entry.getKey())) {
                                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                                }
                            }
                            // The hosting activity from the ApiContext is passed together with the
                            // site and the filtered parameter map.
                            AliMemberSDK.getService(UccService.class).bind(apiContext.getActivity(), site, map, new UccCallback() {
                                @Override
                                public void onSuccess(final String site, final Map resultMap) {
                                    // With no callback registered the result is simply dropped.
                                    // The resultMap from the SDK is not forwarded to the caller.
                                    if (bridgeCallback != null) {
                                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    }
                                }

                                @Override
                                public void onFail(final String site, final int errorCode, final String message) {
                                    // The SDK's errorCode is passed through unchanged. An empty
                                    // message is replaced by a default bind-failure text.
                                    onFailCallback(bridgeCallback, errorCode, TextUtils.isEmpty(message) ? "绑定失败" : message);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // The SDK's init error code and message are discarded. The caller
                            // always sees 1101.
                            onFailCallback(bridgeCallback, 1101, "初始化失败");
                        }
                    });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Trust-login action following the same validation, init, provider and parameter-copy steps as
     * uccBind. It calls UccService.trustLogin instead.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccTrustLogin(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            // 绑定类型
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            AliMemberSDK.init(environmentService.getApplicationContext(),
                    "taobao",
                    new InitResultCallback() {
                        @Override
                        public void onSuccess() {
                            //获取条件参数
                            if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                                setUccDataProvider();
                            }
                            // The site is read again from params inside the callback. It is the
                            // same non-empty string that was validated above.
                            String site = (String) params.get("site");
                            Map map = new HashMap<>();
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                if (!TextUtils.equals("site", entry.getKey())) {
                                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                                }
                            }
                            AliMemberSDK.getService(UccService.class).trustLogin(apiContext.getActivity(), site, map, new UccCallback() {
                                @Override
                                public void onSuccess(final String site, final Map resultMap) {
                                    if (bridgeCallback != null) {
                                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    }
                                }

                                @Override
                                public void onFail(final String site, final int errorCode, final String message) {
                                    // Same error mapping as bind, with a login-failure default
                                    // message when the SDK gives none.
                                    onFailCallback(bridgeCallback, errorCode, TextUtils.isEmpty(message) ? "免登失败" : message);
                                }
                            });

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            onFailCallback(bridgeCallback, 1101, "初始化失败");
                        }
                    });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Unbind action. Only the site is sent to the service, so any other keys in params are ignored
     * here.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccUnbind(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            // 解绑定类型
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }

            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            AliMemberSDK.init(environmentService.getApplicationContext(),
                    "taobao",
                    new InitResultCallback() {
                        @Override
                        public void onSuccess() {

                            final String site = (String) params.get("site");

                            if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                                // The same lazy provider install as in the other actions. It must
                                // happen before unbind in case the SDK asks the provider for a
                                // token.
                                setUccDataProvider();
                            }

                            AliMemberSDK.getService(UccService.class).unbind(site, new UccCallback() {
                                @Override
                                public void onSuccess(final String site, final Map resultMap) {
                                    if (bridgeCallback != null) {
                                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    }
                                }

                                @Override
                                public void onFail(final String site, final int errorCode, final String message) {
                                    // The SDK code is forwarded, with an unbind-failure default
                                    // text for an empty message.
                                    onFailCallback(bridgeCallback, errorCode, TextUtils.isEmpty(message) ? "解绑失败" : message);
                                }
                            });

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            onFailCallback(bridgeCallback, 1101, "初始化失败");
                        }
                    });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Shared error path for all three actions. A null callback silently suppresses the error.
     */
    private void onFailCallback(BridgeCallback bridgeCallback, int errCode, String errMsg) {
        if (bridgeCallback != null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(errCode, errMsg));
        }
    }

    /**
     * Unlike the guarded calls above, this method replaces any existing provider unconditionally.
     * It is public and static, so it can be called without an instance.
     */
    public static void setUccDataProvider() {
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(String site, final MemberCallback<String> userTokenCallback) {
                // Builds a fixed-target, version 1.0 RPC request with both the ecode and session
                // flags enabled. The site argument is not used in the request.
                RpcRequest rpcRequest = new RpcRequest();
                rpcRequest.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                rpcRequest.version = "1.0";
                rpcRequest.NEED_ECODE = true;
                rpcRequest.NEED_SESSION = true;
                // The response body is deserialized into UserTokenModel, and its userToken field
                // is what the SDK receives.
                AliMemberSDK.getService(RpcService.class).remoteBusiness(rpcRequest, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        UserTokenModel token = (UserTokenModel) rpcResponse.returnValue;
                        // A response without a return value is reported as failure 1109 with an
                        // empty message. Otherwise the token string, which may itself be null,
                        // goes to onSuccess.
                        if (rpcResponse == null || rpcResponse.returnValue == null) {
                            if (userTokenCallback != null) {
                                userTokenCallback.onFailure(1109, "");
                            }
                        } else {
                            String userToken = token.userToken;
                            if (userTokenCallback != null) {
                                userTokenCallback.onSuccess(userToken);
                            }
                        }

                    }

                    // Business errors collapse to 1109 with an empty message, and the ecode is not
                    // passed on.
                    @Override
                    public void onError(String ecode, RpcResponse rpcResponse) {
                        if (userTokenCallback != null) {
                            userTokenCallback.onFailure(1109, "");
                        }
                    }

                    // System errors are treated exactly like business errors, so callers cannot
                    // tell the two apart.
                    @Override
                    public void onSystemError(String ecode, RpcResponse rpcResponse) {
                        if (userTokenCallback != null) {
                            userTokenCallback.onFailure(1109, "");
                        }
                    }
                });

            }
        });
    }

    /**
     * The lifecycle hooks are empty because the class keeps no per-instance state.
     */
    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public void onInitialized() {
        // do nothing

    }

    @Override
    public Permission permit() {
        return null;
    }
}
