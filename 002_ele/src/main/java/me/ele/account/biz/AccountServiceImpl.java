/*
 * Implements the account service by turning most calls into one network request, built on an API
 * taken from an injected Provider at call time and enqueued with the caller's Callback2, so
 * results arrive asynchronously. Requests for the signed-in user read its id from the injected
 * UserService, and location-aware requests read a two-value array from UserService2.getLatLng().
 * The super-VIP pair shares state through Hawk: fetchSuperVip stores a non-null result under
 * PreferenceKeys.superVip, and getSuperVip reads it back, both locking on that key object.
 */
package me.ele.account.biz;

import android.graphics.Bitmap;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.MessageCount;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.SuperVipInfo;
import me.ele.ThirdPartyPlatform;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.LruCache2;
import me.ele.account.PreferenceKeys;
import me.ele.account.biz.api.MessageApi;
import me.ele.account.biz.api.PasswordResetApi;
import me.ele.account.biz.api.ReferApi;
import me.ele.account.biz.api.SendCodeApi;
import me.ele.account.biz.api.ShakeFeedbackApi;
import me.ele.account.biz.api.SnsBindApi;
import me.ele.account.biz.api.UserInfoBatch;
import me.ele.account.biz.api.UserProfileApi;
import me.ele.account.biz.model.BonusInfo;
import me.ele.account.biz.model.MessageList;
import me.ele.account.biz.model.UserInfoWrapper;
import me.ele.account.biz.model.ValidateTokenModel;

import okhttp3.MultipartBody;

/**
 * {@link AccountService} 的实现类
 */
@BindsTo(AccountService.class)
public class AccountServiceImpl implements AccountService {

    /**
     * Source of the current user's id and login state; most requests below send
     * appInfo.getUserId() with the call.
     */
    @Inject
    protected UserService appInfo;
    /**
     * Supplies getLatLng(); entries 0 and 1 are passed in that order to the location-aware
     * requests.
     */
    @Inject
    protected UserService2 locationHelper;
    /**
     * Each provider here is asked for its API inside the method that needs it, not at injection
     * time.
     */
    @Inject
    protected Provider<SnsBindApi> loginApiProvider;
    @Inject
    protected Provider<UserProfileApi> userInfoApiProvider;
    @Inject
    protected Provider<SendCodeApi> vipApiProvider;
    @Inject
    protected Provider<ShakeFeedbackApi> uploadApiProvider;
    @Inject
    protected Provider<PasswordResetApi> registerApiProvider;
    /**
     * Backs every message call in this class: deleteMessage, messages, messagesWithCursor,
     * unreadCount and markRead.
     */
    @Inject
    protected Provider<MessageApi> walletApiProvider;
    @Inject
    protected Provider<ReferApi> balanceApiProvider;
    @Inject
    protected Provider<UserInfoBatch> batchApiProvider;

    /**
     * Uses the userId argument rather than appInfo's id, and the callback receives the
     * UserExtraInfo.
     */
    @Override
    public void fetchUserInfo(long userId, Callback2<UserExtraInfo> callback) {
        // user info
        UserProfileApi userInfoApi = userInfoApiProvider.get();
        userInfoApi.extraProfile(userId).enqueue(callback);
    }

    @Override
    public void bindAccount(int platformId, String auth, String uid, String auth2, Callback2<ThirdPartyPlatform> callback) {
        // The body carries platformId as a decimal string (3 becomes "3"), followed by auth, uid
        // and auth2 in that order.
        SnsBindApi.SnsBindBody body = new SnsBindApi.SnsBindBody(Integer.toString(platformId), auth, uid, auth2);
        loginApiProvider.get().bindSns(appInfo.getUserId(), body).enqueue(callback);
    }

    @Override
    public void fetchLocationInfo(Callback2<UserInfoWrapper> callback) {
        // getLatLng() must return at least two entries; a shorter array throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        double[] loc = locationHelper.getLatLng();
        UserInfoBatch userInfoApi = batchApiProvider.get();
        // The user id is passed twice, once to userInfoBatch and again through withUserId, before
        // batch() builds the call that is enqueued.
        userInfoApi.userInfoBatch(appInfo.getUserId(), loc[0], loc[1]).withUserId(appInfo.getUserId()).batch().enqueue(callback);
    }

    @Override
    public void sendVerificationCode(String code, int unbindWechat, Callback2<Void> callback) {
        // The code and unbindWechat arguments go straight to unbindSns, and no user id is
        // attached.
        loginApiProvider.get().unbindSns(code, unbindWechat).enqueue(callback);
    }

    @Override
    public void updatePassword(String verificationCode, String sid, String hashedPwd, Callback2<Void> callback) {
        // The reset body takes the three arguments in their parameter order.
        PasswordResetApi.MobilePasswordBody rawObj = new PasswordResetApi.MobilePasswordBody(verificationCode, sid, hashedPwd);
        registerApiProvider.get().resetPasswordByMobile(appInfo.getUserId(), rawObj).enqueue(callback);
    }

    @Override
    public void loginWithPassword(String mobile, String sid, Callback2<UserProfileApi.MobileValidateResponse> callback) {
        // mobile and sid become a ValidateTokenBody for validateMobileCode, and no user id is
        // attached.
        userInfoApiProvider.get().validateMobileCode(new UserProfileApi.ValidateTokenBody(mobile, sid)).enqueue(callback);
    }

    @Override
    public void changeUsername(final String hashedPwd, String originPwd, Callback2<Void> callback) {
        // The body takes originPwd first and hashedPwd second, the reverse of the parameter order,
        // so swapping them changes what verifyPassword receives.
        UserProfileApi.PasswordChangeBody rawObj = new UserProfileApi.PasswordChangeBody(originPwd, hashedPwd);
        userInfoApiProvider.get().verifyPassword(appInfo.getUserId(), rawObj).enqueue(callback);
    }

    @Override
    public void removeAccount(String name, Callback2<Void> callback) {
        // The name argument is wrapped as PasswordParams and sent through updatePassword for the
        // signed-in user.
        UserProfileApi.PasswordParams rawObj = new UserProfileApi.PasswordParams(name);
        userInfoApiProvider.get().updatePassword(appInfo.getUserId(), rawObj).enqueue(callback);
    }

    @Override
    public void resetPassword(String nickname, Callback2<Void> callback) {
        UserProfileApi userInfoApi = userInfoApiProvider.get();
        // The nickname argument is wrapped as a UsernameBody and sent to updateUsername.
        UserProfileApi.UsernameBody rawObj = new UserProfileApi.UsernameBody(nickname);
        userInfoApi.updateUsername(appInfo.getUserId(), rawObj).enqueue(callback);
    }


    @Override
    public void updateNickname(final String nickname, Callback2<Void> callback) {
        MessageApi userInfoApi = walletApiProvider.get();
        // The nickname string is passed as the second argument of deleteMessage for the signed-in
        // user.
        userInfoApi.deleteMessage(appInfo.getUserId(), nickname).enqueue(callback);
    }

    @Override
    public void fetchServiceStatus(LruCache2 LruCache, final String beginTime, final String endTime, Callback2<MessageList> callback) {
        //messageApi
        String uid = appInfo.getUserId();
        // Offset and page size are only read from the LruCache argument; this method never
        // advances it.
        int offset = LruCache.getOffset();
        int pageSize = LruCache.getLimit();
        //第一次查询
        if (LruCache.isFirstPage()) {
            walletApiProvider.get().messages(uid, offset, pageSize).enqueue(callback);
        } else {
            walletApiProvider.get().messagesWithCursor(uid, offset, pageSize, beginTime, endTime).enqueue(callback);
        }

    }

    @Override
    public void fetchProfile(Callback2<MessageCount> callback) {
        walletApiProvider.get().unreadCount(appInfo.getUserId()).enqueue(callback);
    }

    @Override
    public void reportError(String error) {
        MessageApi userInfoApi = walletApiProvider.get();
        // The error string becomes the ReadMessagesBody for markRead, and a new empty
        // Callback2<Void> receives the result, so nothing reaches the caller.
        userInfoApi.markRead(appInfo.getUserId(), new MessageApi.ReadMessagesBody(error)).enqueue(new Callback2<Void>());
    }

    @Override
    public void uploadImage(ShakeFeedbackApi.ShakeFeedbackForm form, MultipartBody.Part file, Callback2<Void> callback) {
        // The form and file are passed on unchanged, and no user id is added.
        uploadApiProvider.get().uploadShakeFeedback(form, file).enqueue(callback);
    }

    @Override
    public void fetchBalance(Callback2<BonusInfo> callback) {
        balanceApiProvider.get().newRefer(appInfo.getUserId()).enqueue(callback);
    }

    @Override
    public void setAvatar(Bitmap avatar) {

    }

    @Override
    public void uploadAvatar(String userId, MultipartBody.Part file, Callback2<Void> callback) {
        // Unlike most calls here, the user id comes from the argument, not from appInfo.
        userInfoApiProvider.get().uploadAvatar(userId, file).enqueue(callback);
    }

    @Override
    public void fetchNearbyData(boolean sendViaVoice, Callback2<ValidateTokenModel> callback) {
        double[] loc = locationHelper.getLatLng();
        // The body carries sendViaVoice plus both location values, so getLatLng() needs at least
        // two entries here too.
        SendCodeApi.SendCodeBody rawObj = new SendCodeApi.SendCodeBody(sendViaVoice, loc[0], loc[1]);
        vipApiProvider.get().sendMobileCode(appInfo.getUserId(), rawObj).enqueue(callback);
    }

    //超级会员缓存存储
    @Override
    public SuperVipInfo getSuperVip() {
        // Locking on the key object orders this read against the write in fetchSuperVip's
        // callback, and Hawk.get returns the null default when nothing is stored.
        synchronized (PreferenceKeys.superVip) {
            return Hawk.get(PreferenceKeys.superVip, (SuperVipInfo) null);
        }
    }

    @Override
    public void fetchSuperVip(int vipType, VipStatusListener listener) {
        // Requests are made only when isLogin() is false; otherwise nothing is sent and the
        // listener is never called.
        if (!appInfo.isLogin()) {
            // Location is read before the branch, so a short array fails both branches.
            double[] loc = locationHelper.getLatLng();
            Callback2<SuperVipInfo> vipInfoCallback = new Callback2<SuperVipInfo>() {
                @Override
                protected void onSuccess(SuperVipInfo vipInfo) {
                    // A null result is dropped: nothing is cached and the listener is not told.
                    if (vipInfo != null) {
                        synchronized (PreferenceKeys.superVip) {
                            // The write uses the same lock as getSuperVip, so a reader sees either
                            // the old value or the new one.
                            Hawk.put(PreferenceKeys.superVip, vipInfo);
                        }
                        if (listener != null) {
                            listener.onVipStatus(vipInfo);
                        }
                    }
                }
            };
            UserProfileApi api = userInfoApiProvider.get();
            // vipType 1 calls supervipPopup with only the user id, and any other value, such as 2,
            // calls supervip with the type and both location values.
            if (vipType == 1) {
                api.supervipPopup(appInfo.getUserId()).enqueue(vipInfoCallback);
            } else {
                api.supervip(appInfo.getUserId(), vipType, loc[0], loc[1]).enqueue(vipInfoCallback);
            }
        }
    }
}
