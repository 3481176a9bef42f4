/*
 * Declares the account operations the rest of the app calls through one interface, on top of those
 * inherited from SuperVipApi. Every member declared here except setToken takes a CallbackAdapter
 * typed to the result it delivers, so outcomes reach the caller through the callback rather than
 * as return values. Void-typed adapters carry only success or failure. Only buildUserRequest
 * returns something, a GatewayRequest, beside its UserHomeData callback. The interface carries
 * @ModuleMarker, as ClientConfigApi does, and ClientConfigApi's implementation names it through
 * @ImplementsModule.
 */
package me.ele.account.biz;

import android.app.Activity;

import me.ele.account.biz.api.AccountApi;
import me.ele.account.biz.api.WoosApi;
import me.ele.account.biz.model.ApiResult;
import me.ele.account.biz.model.AvailabilityInfo;
import me.ele.account.biz.model.MessageList;
import me.ele.account.biz.model.ReferralInfo;
import me.ele.account.biz.model.SyncResponse;
import me.ele.account.biz.model.UserInfoBundle;
import me.ele.account.biz.model.ValidateToken;
import me.ele.account.biz.model.user.UserHomeData;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.MultipartBuilders;
import me.ele.base.error.Pager;
import me.ele.base.network.CallbackAdapter;
import me.ele.j.reflect.ModuleMarker;
import me.ele.service.account.SuperVipApi;
import me.ele.service.account.model.CountResponse;
import me.ele.service.account.model.SnsAccount;
import me.ele.service.account.model.UserExtraInfo;

@ModuleMarker
public interface AccountBizApi extends SuperVipApi {

    /**
     * Takes an Activity, a FeedbackRequestBuilder and a MultipartBuilders together, and reports
     * only completion, through a Void adapter.
     */
    void authorizeWithActivity(Activity warrant, WoosApi.FeedbackRequest.FeedbackRequestBuilder builder, MultipartBuilders requests, CallbackAdapter<Void> adapter);

    /**
     * The one member with neither a callback nor a return value, so nothing here tells the caller
     * whether the token took effect.
     */
    void setToken(String token);

    void sendVerifyCode(String mobile, int type, String validateToken, String validateCode, CallbackAdapter<Void> callback);

    void updatePassword(String oldPassword, String newPassword, String verifyCode, CallbackAdapter<Void> callback);

    void loadUserInfo(String userId, String token, CallbackAdapter<AccountApi.TrustLoginResult> callback);

    void bindThirdParty(String platform, MultipartBuilders.MultipartPart part, CallbackAdapter<Void> callback);

    void fetchLoginUrl(String type, CallbackAdapter<String> callback);

    void loginWithPassword(Pager pager, String username, String password, String captcha, CallbackAdapter<SyncResponse> callback);

    void fetchAccountInfo(CallbackAdapter<CountResponse> callback);

    void queryUserStatus(boolean refresh, CallbackAdapter<ValidateToken> callback);

    void resetPassword(String mobile, String password, CallbackAdapter<Void> callback);

    void checkBindResult(String platform, MultipartBuilders.MultipartPart part, CallbackAdapter<String> callback);

    /**
     * After the int type come five String parameters; keep their order when calling, since the
     * compiler cannot catch swapped String arguments.
     */
    void bindAccount(int type, String openId, String accessToken, String nickname, String avatar, String extra, CallbackAdapter<SnsAccount> callback);

    /**
     * Takes only a String type; the overload below takes an int type plus the phone and device ids
     * instead.
     */
    void unbindAccount(String type, CallbackAdapter<Void> callback);

    /**
     * Unbinds the account of the given int type on the server, sending the phone with the device
     * ids, as bindAccount sends them.
     */
    void unbindAccount(String phone, int type, String deviceId, String appUuid, CallbackAdapter<Void> callback);

    void fetchSettings(CallbackAdapter<UserExtraInfo> callback);

    void activateAccount(String code, CallbackAdapter<Void> callback);

    void fetchWalletInfo(CallbackAdapter<UserInfoBundle> callback);

    void loadAccountDetail(String id, CallbackAdapter<ApiResult> callback);

    void fetchCardList(CallbackAdapter<MessageList> callback);

    /**
     * Unlike the other members it returns a GatewayRequest to the caller, while its callback is
     * typed to UserHomeData.
     */
    GatewayRequest buildUserRequest(CallbackAdapter<UserHomeData> callback);

    void loadUserByPhone(String phone, CallbackAdapter<ApiResult> callback);

    void loadProfileByToken(String token, CallbackAdapter<AvailabilityInfo> callback);

    void fetchAccountSummary(CallbackAdapter<ReferralInfo> callback);

    void confirmCode(String code, CallbackAdapter<Void> callback);

    void fetchAuthToken(CallbackAdapter<String> callback);
}
