/*
 * Lazily created singleton that implements VerificationApi by building gateway requests and
 * handing them to the shared NetService with a result class or type for parsing. The two send-code
 * methods serialise a SendCodeRequest to a JSON body with fastjson, filling in the city id that
 * the cached AddressService reports at call time. The token variant also sets a captcha code and
 * targets the v4 path. The account calls take the user id from AccountFacade on each request
 * rather than from a parameter.
 */
package me.ele.component.api;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;
import me.ele.component.feedback.FeedbackMessage;
import me.ele.component.verification.Scene;
import me.ele.component.verification.VerificationInfo;
import me.ele.component.verification.VerificationRequests;
import me.ele.component.verification.VerificationResponses;
import me.ele.component.verification.VerifyType;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class VerificationService implements VerificationApi {

    private static VerificationService instance;
    /**
     * Cached once in the constructor; its city id is read again on every send, so a changed city
     * is picked up.
     */
    private final AddressService locationService;

    private VerificationService() {
        this.locationService = BaseApplication.getInstance(AddressService.class);
    }

    /**
     * The fast path returns without locking; the null check is repeated inside the lock so only
     * one instance is built.
     */
    public static VerificationService getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (VerificationService.class) {
            if (instance == null) {
                instance = new VerificationService();
            }
            return instance;
        }
    }

    /**
     * 获取验证码
     *
     * @param listener 回调
     */
    @Override
    public void fetchCaptcha(EmptyCallback<VerificationResponses.VerifyCodeResult> listener) {
        // POST with no body; the reply is parsed into VerifyCodeResult.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/v1/captchas")
                .setApi2("/v1/captchas")
                .setMethod2(HttpMethod2.POST).build4();
        NetService.getInstance().requestAsyncByClass(request,
                VerificationResponses.VerifyCodeResult.class,
                listener);
    }


    /**
     * 发送验证码请求
     *
     * @param mobile   手机号
     * @param listener 回调
     */
    @Override
    public void sendVerifyCode(String mobile, Scene scene, VerifyType type,
                               EmptyCallback<VerificationInfo> listener) {

        // The fixed 0 and the current city id complete the request; scene and type are passed
        // through as given.
        String body = JSON.toJSONString(new VerificationRequests.SendCodeRequest(mobile, scene, type, 0, locationService.getCityId()));
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/v2/mobile/verify_code/send")
                .setApi2("/v2/mobile/verify_code/send")
                .setBody2(RequestBody2.create(body))
                .setMethod2(HttpMethod2.POST)
                .build4();
        NetService.getInstance().requestAsyncByType(request,
                VerificationRequests.SendCodeRequest.class,
                listener);

    }

    @Override
    public void sendVerifyCodeWithToken(String mobile, String token, Scene scene, VerifyType type,
                                        EmptyCallback<VerificationInfo> emptyCallback) {

        final VerificationRequests.SendCodeRequest sendCodeRequest = new VerificationRequests.SendCodeRequest(mobile, scene, type, 0, locationService.getCityId());
        // A null or empty token leaves the captcha code unset, so the body then matches the one
        // built by sendVerifyCode.
        if (StringUtils2.isNotEmpty(token)) {
            sendCodeRequest.setCaptchaCode(token);
        }
        String body = JSON.toJSONString(sendCodeRequest);
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/v4/mobile/verify_code/send")
                .setApi2("/v4/mobile/verify_code/send")
                .setBody2(RequestBody2.create(body))
                .setMethod2(HttpMethod2.POST)
                .build4();
        NetService.getInstance().requestAsyncByClass(request,
                VerificationInfo.class,
                emptyCallback);
    }

    @Override
    public void checkAddressCount(EmptyCallback<FeedbackMessage> emptyCallback) {
        // The current account's user id is attached under the same key as the {user_id}
        // placeholder in the path.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/euc.info/v1/users/{user_id}/checkAddressCount")
                .setApi2("/euc.info/v1/users/{user_id}/checkAddressCount")
                .addHeaderValue("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId()).build4();
        NetService.getInstance().requestAsyncByClass(request, FeedbackMessage.class, emptyCallback);
    }

    @Override
    public void closeYellowBarTagParam(EmptyCallback<FeedbackMessage> emptyCallback) {
        // POST; the current user id is attached both through addHeaderValue and through addHeader,
        // under the key matching the {userId} placeholder.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setApi2("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setMethod2(HttpMethod2.POST)
                .addHeaderValue("userId", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .addHeader("userId", BaseApplication.getInstance(AccountFacade.class).getUserId()).build4();
        NetService.getInstance().requestAsyncByClass(request, FeedbackMessage.class, emptyCallback);
    }

}
