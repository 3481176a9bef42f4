/*
 * Declares the account operations offered to other modules, and each one takes a Callback2 except
 * reportError and setAvatar, which give the caller no result.
 */
package me.ele.account.biz;

import android.graphics.Bitmap;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.LruCache2;
import me.ele.MessageCount;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.ThirdPartyPlatform;
import me.ele.account.biz.api.ShakeFeedbackApi;
import me.ele.account.biz.api.UserProfileApi;
import me.ele.account.biz.model.BonusInfo;
import me.ele.account.biz.model.MessageList;
import me.ele.account.biz.model.UserInfoWrapper;
import me.ele.account.biz.model.ValidateTokenModel;
import me.ele.service.account.SuperVipApi;

import okhttp3.MultipartBody;

/**
 * Account operations shared with other modules. The super-VIP calls come from SuperVipApi.
 * The implementation in this package enqueues a request and reports the result through the
 * callback.
 */
@ApiService
public interface AccountService extends SuperVipApi {
    void fetchUserInfo(long userId, Callback2<UserExtraInfo> callback);

    void bindAccount(int snsType, String authcode, String snsUserId, String accessToken, Callback2<ThirdPartyPlatform> callback);

    /**
     * In the implementation, mobile and sendViaVoice are passed on to unbindSns unchanged.
     */
    void sendVerificationCode(String mobile, int sendViaVoice, Callback2<Void> callback);

    /**
     * hashedPwd and password become the two fields of a ValidateTokenBody, in that order.
     */
    void loginWithPassword(String hashedPwd, String password, Callback2<UserProfileApi.MobileValidateResponse> callback);

    /**
     * The implementation places email before username in the verifyPassword body.
     */
    void changeUsername(String username, String email, Callback2<Void> callback);

    void removeAccount(String name, Callback2<Void> callback);

    /**
     * The implementation sends this string as a UsernameBody for the signed-in user rather than
     * using it as the target id.
     */
    void resetPassword(String userId, Callback2<Void> callback);

    void fetchLocationInfo(Callback2<UserInfoWrapper> callback);

    void uploadAvatar(String userId, MultipartBody.Part image, Callback2<Void> callback);

    void updateNickname(String nickname, Callback2<Void> callback);

    /**
     * paging chooses between a first-page request and a cursor request, and start and end are used
     * only after the first page.
     */
    void fetchServiceStatus(LruCache2 paging, String start, String end, Callback2<MessageList> callback);

    void fetchProfile(Callback2<MessageCount> callback);

    void reportError(String error);

    void uploadImage(ShakeFeedbackApi.ShakeFeedbackForm form, MultipartBody.Part image, Callback2<Void> callback);

    void setAvatar(Bitmap avatar);

    void fetchNearbyData(boolean sendViaVoice, Callback2<ValidateTokenModel> callback);

    /**
     * The implementation puts mobile, code and password into the reset body in this order.
     */
    void updatePassword(String mobile, String code, String password, Callback2<Void> callback);

    void fetchBalance(Callback2<BonusInfo> callback);
}
