/*
 * Implements the verification calls as gateway requests sent through the shared NetworkManager.
 * Each request answers asynchronously on the caller's CallbackAdapter. One lazily created instance
 * keeps the AddressManager it looked up at construction, and both verify-code sends put that
 * manager's address text into their JSON body. The two per-user requests fill their path from the
 * AccountFacade user id, which is read again on each call.
 */
package me.ele.component.auth;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.StringUtils2;
import me.ele.component.auth.model.ApiMessage;
import me.ele.component.verification.CaptchaModels;
import me.ele.component.verification.CaptchaRequests;
import me.ele.component.verification.VerifyResponse;
import me.ele.component.verification.VerifyScene;
import me.ele.component.verification.VerifyType;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public class VerificationApiImpl implements VerificationApi {

    private static VerificationApiImpl instance;

    /**
     * Looked up once when the singleton is built, then reused for every later request.
     */
    private final AddressManager locationService;

    private VerificationApiImpl() {
        locationService = BaseApplication.getInstance(AddressManager.class);
    }

    /**
     * Uses double-checked locking, so only one instance is built even if several threads call this
     * at once.
     */
    public static VerificationApiImpl getInstance() {
        if (instance == null) {
            synchronized (VerificationApiImpl.class) {
                if (instance == null) {
                    instance = new VerificationApiImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestCaptcha(final CallbackAdapter<CaptchaModels.CodeResponse> callback) {
        // The POST carries no body, and the reply is parsed directly into a CodeResponse.
        GatewayRequest request = new GatewayRequest.Builder("/v1/captchas")
                .setApi("/v1/captchas").setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, CaptchaModels.CodeResponse.class, callback);
    }

    @Override
    public void sendVerifyCode(String mobile, VerifyScene scene, VerifyType type, CallbackAdapter<VerifyResponse> callback) {

        CaptchaRequests.CaptchaRequest body = new CaptchaRequests.CaptchaRequest(mobile, scene, type, 0, locationService.getAddressText());
        // fastjson serializes the body, so the JSON field names come from CaptchaRequest's
        // properties.
        String payload = JSON.toJSONString(body);
        GatewayRequest request = new GatewayRequest.Builder("/v2/mobile/verify_code/send")
                .setApi("/v2/mobile/verify_code/send")
                .setBody(RequestBody2.create(payload))
                .setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsync(request, CaptchaRequests.CaptchaRequest.class, callback);
    }

    @Override
    public void sendVerifyCodeWithToken(String captchaCode, String mobile, VerifyScene scene, VerifyType type, CallbackAdapter<VerifyResponse> callback) {

        CaptchaRequests.CaptchaRequest request = new CaptchaRequests.CaptchaRequest(mobile, scene, type, 0, locationService.getAddressText());
        // An empty or missing code leaves the body the same as in sendVerifyCode. Only the v4 path
        // and the reply parsing differ.
        if (StringUtils2.isNotEmpty(captchaCode)) {
            request.setCaptchaCode(captchaCode);
        }
        String payload = JSON.toJSONString(request);
        GatewayRequest request1 = new GatewayRequest.Builder("/v4/mobile/verify_code/send")
                .setApi("/v4/mobile/verify_code/send")
                .setBody(RequestBody2.create(payload))
                .setMethod(HttpMethod2.POST)
                .build();
        // Unlike sendVerifyCode, the reply here is parsed into VerifyResponse, the type the
        // callback expects.
        NetworkManager.getInstance().requestAsyncByClass(request1, VerifyResponse.class, callback);
    }

    @Override
    public void checkAddressCount(CallbackAdapter<ApiMessage> callback) {
        // The {user_id} placeholder is filled from the AccountFacade user id. No method is set, so
        // the builder's default applies.
        GatewayRequest request = new GatewayRequest.Builder("/euc.info/v1/users/{user_id}/checkAddressCount")
                .setApi("/euc.info/v1/users/{user_id}/checkAddressCount")
                .addPathParam("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, ApiMessage.class, callback);
    }

    @Override
    public void closeYellowBarTag(CallbackAdapter<ApiMessage> callback) {
        // The user id is sent both as the {userId} path segment and as a userId query parameter.
        GatewayRequest request = new GatewayRequest.Builder("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setApi("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setMethod(HttpMethod2.POST)
                .addPathParam("userId", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .addQueryParam("userId", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, ApiMessage.class, callback);
    }
}
