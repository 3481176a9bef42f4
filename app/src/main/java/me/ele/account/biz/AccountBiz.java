/*
 * Declares the account operations other modules call: pay-password check, user-detail and
 * extra-profile fetches, a combined user-info load and avatar upload, plus the super VIP methods
 * inherited from SuperVipProvider. Every operation is asynchronous and reports through a callback.
 */
package me.ele.account.biz;

import me.ele.account.biz.callback.CertificateCallback;
import me.ele.account.biz.model.PayPassword;
import me.ele.account.biz.model.UserInfoHolder;
import me.ele.account.biz.model.UserResp;
import me.ele.android.network.form.MultipartBody.MultipartPart;
import me.ele.base.network.EmptyCallback;
import me.ele.o.registry.TypeMarker;
import me.ele.service.account.SuperVipProvider;
import me.ele.service.account.model.UserExtraInfo;

@TypeMarker
public interface AccountBiz extends SuperVipProvider {

    void checkPayPassword(EmptyCallback<PayPassword> callback);

    void fetchExtraProfile(EmptyCallback<UserExtraInfo> callback);

    /**
     * Unlike the other fetches, results arrive through CertificateCallback, which separates
     * success, failure and error.
     */
    void fetchUserDetail(CertificateCallback<UserResp> callback);

    /**
     * get current logged in user info, including user info and user extra info
     */
    void getUserInfo(EmptyCallback<UserInfoHolder> callback);

    void uploadAvatar(String userId, MultipartPart part, EmptyCallback<String> callback);
}
