/*
 * Declares the account operations of the login flow: password, SMS and third-party sign-in,
 * binding of mobile numbers and addresses, fetching a user and logging out. Every method returns
 * void and reports its outcome only through the callback it receives, so callers must handle
 * results asynchronously.
 */
package me.ele.login.biz;

import me.ele.ApiService;
import me.ele.service.account.model.User;
import me.ele.Callback2;
import me.ele.ThirdPartyPlatform;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.callback.LoginCallbackBase;
import me.ele.login.biz.callback.LoginErrorCallback;
import me.ele.login.biz.callback.OccupiedMobileCallback;
import me.ele.login.biz.callback.VerificationLoginCallback;

@ApiService
public interface LoginBiz {

    void loginByPassword(String username, String plainTextPassword, String nc, ThirdPartyPlatform.PlatformType snsType,
                         Callback2<SnsBindApi.SnsBindResult> callback);

    /**
     * Same arguments as loginByPassword plus cstk; in LoginBizImpl the only difference is that
     * cstk is set as the body's union id.
     */
    void loginByPasswordWithExtra(String username, String plainTextPassword, String cstk, String nc, ThirdPartyPlatform.PlatformType snsType,
                                  Callback2<SnsBindApi.SnsBindResult> callback);

    /**
     * Logs in with the validate token of the code that was sent and the code the user typed.
     */
    void loginBySms(String validateToken, String validateCode, VerificationLoginCallback callback);

    void loginBySmsCode(String username, String smsCode, Callback2<SnsBindApi.SnsBindResult> callback);

    void submitCode(String accessToken, int snsType, Callback2<Void> callback);

    void setUserStatus(long userId, int addressId, Callback2<Void> callback);

    void fetchUser(long userId, Callback2<User> callback);

    /**
     * In LoginBizImpl, merge is sent as the force flag, and the validate token is read from the
     * bind-mobile verify scene instead of being passed in.
     */
    void bindMobile(String code, String mobile, boolean merge, OccupiedMobileCallback occupiedMobileCallback);

    void registerAccount(int snsType, String authCode, String lendDate, String snsUid,
                         String validateToken, String validateCode, LoginCallbackBase callback);

    /**
     * The caller's body is changed in place: LoginBizImpl writes the current latitude and
     * longitude into it before sending.
     */
    void submitWithLocation(LoginApi.PasswordLoginBody passwordLoginBody, LoginErrorCallback loginErrorCallback);

    void logout(Callback2<Void> callback);
}
