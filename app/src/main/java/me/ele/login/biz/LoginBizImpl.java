/*
 * Implements LoginBiz by turning each call into one enqueued request. A method fetches an API
 * object from an injected Provider at call time, builds a request body from its arguments and,
 * where needed, the current location, then enqueues the request with the caller's callback, which
 * receives the result asynchronously. No method keeps state of its own; all six fields are filled
 * in by LoginBizImplMembersInjector, so calling a method on an instance that was never injected
 * fails with a NullPointerException.
 */
package me.ele.login.biz;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.service.account.model.User;
import me.ele.Callback2;
import me.ele.ThirdPartyPlatform;
import me.ele.UserService2;
import me.ele.component.verification.VerifyScene;
import me.ele.component.verification.VerifyTokenStore;
import me.ele.login.biz.api.AddressBindApi;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.api.LogoutApi;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.api.UserProfileApi;
import me.ele.login.biz.callback.LoginCallbackBase;
import me.ele.login.biz.callback.LoginErrorCallback;
import me.ele.login.biz.callback.OccupiedMobileCallback;
import me.ele.login.biz.callback.VerificationLoginCallback;
import me.ele.login.biz.model.SnsLoginRequest;

@BindsTo(value = LoginBiz.class)
public class LoginBizImpl implements LoginBiz {

    /**
     * Supplies LoginApi for submitWithLocation, registerAccount and loginBySms.
     */
    @Inject
    protected Provider<LoginApi> accountApiProvider;

    /**
     * Supplies SnsBindApi for both password logins, loginBySmsCode and submitCode.
     */
    @Inject
    protected Provider<SnsBindApi> loginApiProvider;

    /**
     * Supplies UserProfileApi for fetchUser and bindMobile.
     */
    @Inject
    protected Provider<UserProfileApi> userApiProvider;

    /**
     * Supplies LogoutApi, used only by logout.
     */
    @Inject
    protected Provider<LogoutApi> locationApiProvider;

    /**
     * Supplies AddressBindApi, used only by setUserStatus.
     */
    @Inject
    protected Provider<AddressBindApi> commonApiProvider;

    /**
     * Source of the device location; the methods read index 0 as latitude and index 1 as
     * longitude, so the array must hold at least two entries.
     */
    @Inject
    protected UserService2 locationService;

    @Override
    public void logout(final Callback2<Void> executor) {
        double[] location = locationService.getLocation();
        // The first body argument is left null; only the coordinates are filled in, from this
        // device's location.
        final LogoutApi.LogoutBody body = new LogoutApi.LogoutBody(
                null,
                location[0],
                location[1]
        );
        LogoutApi api = locationApiProvider.get();
        api
                .logout(body)
                .enqueue(executor);
    }

    @Override
    public void submitWithLocation(LoginApi.PasswordLoginBody passwordLoginBody, LoginErrorCallback callback) {
        double[] location = locationService.getLocation();
        passwordLoginBody.setLatitude(location[0]);
        passwordLoginBody.setLongitude(location[1]);
        LoginApi api = accountApiProvider.get();
        // Because the coordinates are written into the caller's object, reusing the same body
        // later sends them again unless they are overwritten.
        api.loginByPassword(passwordLoginBody).enqueue(callback);
    }

    @Override
    public void registerAccount(int snsType, String authCode, String lendDate, String snsUid,
                                String validateToken, String validateCode,
                                LoginCallbackBase callback) {
        // The fifth argument is passed as null and the rest come from the caller in order; the
        // request is sent with loginBySns.
        final SnsLoginRequest request = new SnsLoginRequest(
                snsType, authCode, lendDate, snsUid, null, validateToken, validateCode
        );
        final LoginApi api = accountApiProvider.get();
        api.loginBySns(request).enqueue(callback);
    }

    @Override
    public void loginBySms(String validateToken, String validateCode,
                           VerificationLoginCallback callback) {
        final double[] location = locationService.getLocation();
        // location[0] and location[1] follow the token and code in constructor order.
        final LoginApi.MobileLoginBody body = new LoginApi.MobileLoginBody(
                validateToken, validateCode, location[0], location[1]
        );
        final LoginApi accountApi = accountApiProvider.get();
        accountApi.loginByMobile(body).enqueue(callback);
    }


    @Override
    public void fetchUser(long userId, Callback2<User> callback) {
        final double[] location = locationService.getLocation();
        // The user is looked up by id together with the current coordinates.
        final UserProfileApi api = userApiProvider.get();
        api
                .getUserByLocation(
                        userId, location[0], location[1])
                .enqueue(callback);
    }

    @Override
    public void loginByPasswordWithExtra(final String username, String plainTextPassword, String cstk,
                                         String nc, final ThirdPartyPlatform.PlatformType
                                                 snsType, Callback2<SnsBindApi.SnsBindResult>
                                                 callback) {
        SnsBindApi.SnsLoginBody body = new SnsBindApi.SnsLoginBody(
                plainTextPassword, snsType, nc);
        // The only step that differs from loginByPassword: cstk becomes the union id.
        body.setUnionId(cstk);
        SnsBindApi api = loginApiProvider.get();
        api
                .bindAppSns(username, body)
                .enqueue(callback);
    }

    @Override
    public void loginByPassword(String username, String plainTextPassword,
                                String nc,
                                ThirdPartyPlatform.PlatformType snsType,
                                Callback2<SnsBindApi.SnsBindResult> callback) {
        SnsBindApi snsBindApi = loginApiProvider.get();
        SnsBindApi.SnsLoginBody body = new SnsBindApi.SnsLoginBody(
                plainTextPassword, snsType, nc
        );
        // The username is passed as a separate argument, not inside the body.
        snsBindApi
                .bindAppSns(username, body)
                .enqueue(callback);
    }

    @Override
    public void loginBySmsCode(String username, String smsCode,
                               Callback2<SnsBindApi.SnsBindResult> callback) {
        final SnsBindApi api = loginApiProvider.get();
        // The SMS code is wrapped alone; the username is sent alongside it through bindTaobao.
        final SnsBindApi.AuthCodeBody body = new SnsBindApi.AuthCodeBody(smsCode);
        api
                .bindTaobao(username, body)
                .enqueue(callback);
    }

    @Override
    public void submitCode(String accessToken, int snsType, Callback2<Void> callback) {
        final SnsBindApi api = loginApiProvider.get();
        // Sends the access token and numeric platform type through unbindSns; the callback
        // receives no payload.
        api
                .unbindSns(accessToken, snsType)
                .enqueue(callback);
    }

    @Override
    public void setUserStatus(long userId, int addressId, Callback2<Void> callback2) {
        AddressBindApi api = commonApiProvider.get();
        // The address id is wrapped in its own body and bound to the given user id through
        // bindAnonymousAddress.
        api
                .bindAnonymousAddress(userId, new AddressBindApi.AddressIdBody(addressId))
                .enqueue(callback2);
    }

    @Override
    public void bindMobile(String code, String mobile, boolean merge, OccupiedMobileCallback callback) {
        // If getToken throws TokenNotFoundException, no request is sent and only the retry
        // toast is shown.
        try {
            UserProfileApi.ProfileUpdateBody body = new UserProfileApi.ProfileUpdateBody();
            body.setCode(code);
            // The validate token comes from the store for the BIND_MOBILE scene, so that scene's
            // verification must have stored one first.
            body.setValidateToken(VerifyTokenStore.getToken(VerifyScene.BIND_MOBILE));
            body.setMobile(mobile);
            // merge decides the force flag of the profile update.
            body.setForce(merge);
            UserProfileApi api = userApiProvider.get();
            api
                    .bindMobile(body)
                    .enqueue(callback);
        } catch (VerifyTokenStore.TokenNotFoundException error) {
            // With a null callback the missing-token case ends silently.
            if (callback != null) {
                callback.showRetryToast(error);
            }
        }
    }


}
