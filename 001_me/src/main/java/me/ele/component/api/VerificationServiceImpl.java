/*
 * Issues verification and address-hint network calls: fetching a captcha, sending verify codes
 * through the v2 and v4 endpoints, checking the user's address count, and closing a yellow-bar
 * tag. Each method builds a NetworkRequest2, hands it to NetService with a response type, and
 * returns at once; results reach the caller only through the callback. Instances come from a
 * lazily created singleton, and send-code requests take their city code from the AddressService
 * resolved when that singleton is built.
 */
package me.ele.component.api;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.StringUtils2;
import me.ele.component.api.model.AddressClearHintModel;
import me.ele.component.verification.VerificationInfo;
import me.ele.component.verification.VerificationRequests;
import me.ele.component.verification.VerificationResponses;
import me.ele.component.verification.VerificationScene;
import me.ele.component.verification.VerifyType;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

public class VerificationServiceImpl implements VerificationService {

    private static VerificationServiceImpl instance;

    /**
     * Same double-checked lazy creation as PoiServiceImpl.
     */
    public static VerificationServiceImpl getInstance() {
        if (instance == null) {
            synchronized (VerificationServiceImpl.class) {
                if (instance == null) {
                    instance = new VerificationServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Resolved once, when the singleton is constructed; every send-code request reads its city
     * code from this instance.
     */
    private final AddressService baseService = BaseApplication.getInstance(AddressService.class);

    private VerificationServiceImpl() {
    }


    @Override
    public void fetchCaptcha(SilentCallback<VerificationResponses.CodeResponse> callback) {
        // A bare POST with no body or parameters; the response is parsed as a CodeResponse.
        NetworkRequest2 request = new NetworkRequest2.Builder("/v1/captchas").setApi2("/v1/captchas")
                .setMethod2(HttpMethod2.POST)
                .build2();

        NetService.getInstance().requestAsyncByClass(request, VerificationResponses.CodeResponse.class, callback);
    }

    @Override
    public void sendVerifyCodeV2(String mobile, VerificationScene scene,
            VerifyType deliveryType,
            SilentCallback<VerificationInfo> callback) {
        // The request object is serialized to JSON with fastjson and sent as the POST body.
        String json = JSON.toJSONString(new VerificationRequests.SendCodeRequest(mobile, scene, deliveryType, 0, baseService.getCityCode()));
        NetworkRequest2 request = new NetworkRequest2.Builder("/v2/mobile/verify_code/send").setApi2("/v2/mobile/verify_code/send")
                .setBody2(RequestBody2.create(json))
                .setMethod2(HttpMethod2.POST)
                .build2();

        NetService.getInstance().requestAsync(request, VerificationRequests.SendCodeRequest.class, callback);
    }

    @Override
    public void sendVerifyCode(String mobile, String captchaCode, VerificationScene scene, VerifyType deliveryType,
                               SilentCallback<VerificationInfo> callback) {
        VerificationRequests.SendCodeRequest request = new VerificationRequests.SendCodeRequest(mobile, scene,
                deliveryType, 0, baseService.getCityCode());
        // The captcha is set only when non-empty; otherwise the field keeps its constructor
        // default in the serialized JSON.
        if (StringUtils2.isNotEmpty(captchaCode)) {
            request.setCaptchaCode(captchaCode);
        }

        String json = JSON.toJSONString(request);
        // Same body shape as the v2 call, sent to the v4 endpoint; the response is parsed as
        // VerificationInfo.
        NetworkRequest2 innerRequest = new NetworkRequest2.Builder("/v4/mobile/verify_code/send").setApi2("/v4/mobile/verify_code/send")
                .setBody2(RequestBody2.create(json))
                .setMethod2(HttpMethod2.POST)
                .build2();

        NetService.getInstance().requestAsyncByClass(innerRequest, VerificationInfo.class, callback);
    }

    @Override
    public void checkAddressCount(SilentCallback<AddressClearHintModel> callback) {
        // The user id is read from AccountBridge on each call rather than cached. No method is
        // set, so the builder's default applies.
        NetworkRequest2 request = new NetworkRequest2.Builder("/euc.info/v1/users/{user_id}/checkAddressCount").setApi2("/euc.info/v1/users/{user_id}/checkAddressCount")
                .addParamObject("user_id", BaseApplication.getInstance(AccountBridge.class).getUserId())
                .build2();
        NetService.getInstance().requestAsyncByClass(request, AddressClearHintModel.class, callback);
    }

    @Override
    public void closeYellowBarTag(SilentCallback<AddressClearHintModel> callback) {
        // POST with the current user id passed under the key userId through both addParamObject
        // and addParam2; the path also carries a {userId} placeholder.
        NetworkRequest2 request = new NetworkRequest2.Builder("/euc.info/v1/users/{userId}/closeYellowBarTagParam").setApi2("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setMethod2(HttpMethod2.POST)
                .addParamObject("userId", BaseApplication.getInstance(AccountBridge.class).getUserId())
                .addParam2("userId", BaseApplication.getInstance(AccountBridge.class).getUserId())
                .build2();
        NetService.getInstance().requestAsyncByClass(request, AddressClearHintModel.class, callback);
    }
}
