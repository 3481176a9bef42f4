/*
 * Implements the account operations by building gateway or Mtop requests and handing results to
 * the caller's callback. getUserInfo runs loadUserInfo, which fires a user-detail request and an
 * extra-profile request side by side. Each success stores its result and a loaded flag in the
 * shared fields, and notifyIfReady delivers one combined UserInfoHolder once both flags are set. A
 * failure in either request reports to the caller and calls reset, whose reloading flag stops a
 * later success from notifying. Super VIP data is cached in Hawk under "super_vip" by
 * requestSuperVip and read back by getSuperVip.
 */
package me.ele.account.biz;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.account.biz.callback.CertificateCallback;
import me.ele.account.biz.model.PayPassword;
import me.ele.account.biz.model.UserInfoHolder;
import me.ele.account.biz.model.UserResp;
import me.ele.account.request.UserDetailRequest;
import me.ele.android.network.Call2;
import me.ele.android.network.form.MultipartBody;
import me.ele.android.network.form.MultipartBody.MultipartBuilder;
import me.ele.android.network.form.MultipartBody.MultipartPart;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.GatewayRequest.GatewayRequestBuilder;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.task.TaskCoordinator;
import me.ele.jvsabtest.JarvisTools;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.SuperVipProvider;
import me.ele.service.account.model.SuperVip;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.account.model.UserProfile;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registered as the AccountBiz implementation, so getInstance below resolves to it through
 * BaseApplication.
 */
@ModuleRegistration(type = AccountBiz.class)
public class AccountBizImpl implements AccountBiz {

    private static final String TAG = "AccountBizImpl";

    private static final String REFERER_HEADER = "Referer";
    private static final String IGNORE_HTTP_POLICY_HEADER = "Ignore-Http-Policy";

    /**
     * Result of whichever user-detail request loadUserInfo chose; set together with userInfoLoaded
     * and cleared by reset.
     */
    private User userInfo;
    /**
     * Result of the extra-profile request, paired with extraProfileLoaded.
     */
    private UserExtraInfo extraProfile;
    private boolean userInfoLoaded = false;
    private boolean extraProfileLoaded = false;
    /**
     * Set by reset after a failure and cleared at the start of loadUserInfo; while true,
     * notifyIfReady delivers nothing.
     */
    private boolean reloading = false;

    /**
     * Looked up once when the instance is created; supplies the user id for path queries and the
     * login check in requestSuperVip.
     */
    protected AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);

    public static AccountBiz getInstance() {
        return BaseApplication.getInstance(AccountBiz.class);
    }

    @Override
    public void checkPayPassword(EmptyCallback<PayPassword> callback) {
        GatewayRequest builder = new GatewayRequestBuilder("/eus/user/payPassword/checkExist")
                .setApi2("/eus/user/payPassword/checkExist")
                .build4();
        // Runs asynchronously; the body is parsed into PayPassword and handed to the callback.
        NetService.getInstance().requestAsyncByClass(builder, PayPassword.class, callback);
    }

    @Override
    @Deprecated
    public void fetchExtraProfile(EmptyCallback<UserExtraInfo> callback) {
        // The user_id query fills {user_id} in the path, with the value read from accountFacade at
        // call time.
        GatewayRequest builder = new GatewayRequest.GatewayRequestBuilder("/eus/v1/users/{user_id}/extra_profile")
                .setApi2("/eus/v1/users/{user_id}/extra_profile")
                .addQuery2("user_id", accountFacade.getUserId())
                .build4();
        NetService.getInstance().requestAsyncByClass(builder, UserExtraInfo.class, callback);
    }

    /**
     * Gateway variant of the user-detail lookup, used by loadUserInfo only when the
     * PizzaToMtop/userdetail config reads "0"; the body maps directly onto User.
     */
    public void queryUserDetail(EmptyCallback<User> callback) {
        GatewayRequest builder = new GatewayRequest.GatewayRequestBuilder("/eus/v5/user_detail")
                .setApi2("/eus/v5/user_detail")
                .build4();
        NetService.getInstance().requestAsyncByClass(builder, User.class, callback);
    }

    @Override
    public void fetchUserDetail(CertificateCallback<UserResp> callback) {
        // Mtop variant; the listener below maps the three Mtop outcomes onto the
        // CertificateCallback.
        UserDetailRequest request = new UserDetailRequest();

        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {

            @Override
            public void onError(int code, MtopResponse response, Object o) {
                // Business error from Mtop: passed on as onFailure with the server's return
                // message.
                callback.onFailure(code, response.getRetMsg());
            }

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A success without a UserResp body is reported as a failure with the same code,
                // so onSuccess here never receives null.
                if (baseOutDo != null && baseOutDo instanceof UserResp) {
                    UserResp response = (UserResp) baseOutDo;
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(code, mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int code, MtopResponse response, Object o) {
                // System-level errors go to onError, keeping them apart from the business failures
                // sent to onFailure.
                callback.onError(code, response.getRetMsg());
            }
        }).startRequest(UserResp.class);
    }

    /**
     * Called on failure in loadUserInfo: drops both partial results and their flags and raises
     * reloading, so the other request finishing later cannot deliver a half-filled holder.
     */
    private void reset() {
        reloading = true;

        userInfoLoaded = false;
        extraProfileLoaded = false;
        userInfo = null;
        extraProfile = null;
    }

    public void loadUserInfo(final EmptyCallback<UserInfoHolder> callback) {
        // Lifts the block left by an earlier reset so this load can notify.
        reloading = false;

        // The config default is "1", so the Mtop path is taken unless the PizzaToMtop/userdetail
        // value is exactly "0".
        if (OrangeConfig.getInstance().getConfig("PizzaToMtop", "userdetail", "1").equals("0")) {
            queryUserDetail(new EmptyCallback<User>() {
                @Override
                public void onSuccess(Call2 call2, int i, User response) {
                    super.onSuccess(call2, i, response);
                    userInfo = response;
                    userInfoLoaded = true;
                    notifyIfReady(callback);
                }

                @Override
                public void onFailure(GatewayException exception) {
                    super.onFailure(exception);
                    // The failure is passed to the caller first, then the shared state is reset.
                    callback.onFailure(exception);
                    reset();
                }
            });
        } else {
            fetchUserDetail(new CertificateCallback<UserResp>() {

                @Override
                public void onSuccess(UserResp userResp) {
                    // Copies the Mtop fields into the User shape the gateway path returns:
                    // encrypted mobile becomes mobile, local id becomes userId, and nickname and
                    // intro go into a UserProfile set as extra info.
                    UserResp.UserInfo userInfoResp = userResp.getData();
                    User user = new User();
                    user.setAvatar(userInfoResp.getAvatar());
                    user.setMobile(userInfoResp.getEncryptMobile());
                    user.setUserId(userInfoResp.getLocalId());
                    user.setUsername(userInfoResp.getUserName());
                    UserProfile userProfile = new UserProfile();
                    userProfile.setNickName(userInfoResp.getNickName());
                    userProfile.setIntro(userInfoResp.getIntro());

                    user.setExtraInfo(userProfile);
                    userInfo = user;
                    userInfoLoaded = true;
                    notifyIfReady(callback);
                }

                @Override
                public void onError(int i, String s) {
                    // Mtop errors carry no GatewayException, so the caller's onFailure receives
                    // null and the code and message are not forwarded.
                    callback.onFailure(null);
                    reset();
                }

                @Override
                public void onFailure(int i, String s) {
                    callback.onFailure(null);
                    reset();
                }
            });
        }

        // Started right after the user-detail request without waiting for it; either may finish
        // first, and notifyIfReady waits for both.
        fetchExtraProfile(new EmptyCallback<UserExtraInfo>() {
            @Override
            public void onSuccess(Call2 call2, int i, UserExtraInfo response) {
                super.onSuccess(call2, i, response);
                extraProfile = response;
                extraProfileLoaded = true;
                notifyIfReady(callback);
            }

            @Override
            public void onFailure(GatewayException exception) {
                super.onFailure(exception);
                callback.onFailure(exception);
                reset();
            }
        });
    }

    /**
     * Example: user detail arrives first, so userInfoLoaded is true and extraProfileLoaded false,
     * and nothing is sent; when the extra profile arrives both are true and the holder is
     * delivered. Had the extra profile failed first, reset would set reloading, and the later
     * user-detail success would return here early.
     */
    private void notifyIfReady(EmptyCallback<UserInfoHolder> callback) {
        if (reloading) {
            return;
        }

        if (extraProfileLoaded && userInfoLoaded) {
            UserInfoHolder holder = new UserInfoHolder();
            holder.setUserInfo(userInfo);
            holder.setUserExtraInfo(extraProfile);
            // There is no single Call2 for the combined result, so null and status 0 are passed.
            callback.onSuccess(null, 0, holder);
        }
    }

    @Override
    public void getUserInfo(EmptyCallback<UserInfoHolder> callback) {
        // Each call starts new network requests; the stored fields are not returned as a cache.
        loadUserInfo(callback);
    }

    @Override
    public void uploadAvatar(final String userId, MultipartPart part, final EmptyCallback<String> callback) {
        MultipartBuilder builder = new MultipartBuilder();
        // Form multipart body holding only the given part, sent as a POST with userId filling
        // {user_id}; the reply is parsed as a String.
        builder.setContentType(MultipartBody.FORM);
        builder.addPart(part);

        GatewayRequest requestBuilder = new GatewayRequest.GatewayRequestBuilder("/eus/v1/users/{user_id}/uploadAvatar")
                .setApi2("/eus/v1/users/{user_id}/uploadAvatar")
                .addQuery2("user_id", userId)
                .addQueries2(builder.build())
                .setMethod2(HttpMethod2.POST)
                .build4();
        NetService.getInstance().requestAsyncByClass(requestBuilder, String.class, callback);
    }

    @Override
    public SuperVip getSuperVip() {
        // Returns the value last written by requestSuperVip's Hawk put, or null when nothing has
        // been stored.
        synchronized ("super_vip") {
            return Hawk.get("super_vip", (SuperVip) null);
        }
    }

    @Override
    public void requestSuperVip(final int source, final SuperVipProvider.SuperVipCallback callback) {
        // A logged-out user gets no request and no callback.
        if (accountFacade.isNotLoggedIn()) {
            return;
        }

        final EmptyCallback listener = new EmptyCallback<SuperVip>() {
            @Override
            public void onSuccess(Call2 call2, int i, final SuperVip response) {
                super.onSuccess(call2, i, response);
                // Only a non-null response is stored and forwarded, and the callback itself may be
                // null.
                if (response != null) {
                    synchronized ("super_vip") {
                        // The Hawk write is handed to TaskCoordinator, so it can finish after
                        // onSuperVip is called below.
                        TaskCoordinator.execute(new Runnable() {
                            @Override
                            public void run() {
                                Hawk.put("super_vip", response);
                            }
                        });
                    }
                    if (callback != null) {
                        callback.onSuperVip(response);
                    }
                }
            }
        };

        // Source 1 asks the popup endpoint; any other source uses the supervip endpoint and sends
        // its value in a "source" header.
        if (source == 1) {
            GatewayRequest request = new GatewayRequestBuilder("/member/v1/users/{user_id}/supervip/popup")
                    .setApi2("/member/v1/users/{user_id}/supervip/popup")
                    .addQuery2("user_id", accountFacade.getUserId())
                    .build4();
            NetService.getInstance().requestAsyncByClass(request, SuperVip.class, listener);
        } else {
            GatewayRequest request;
            if (OrangeConfig.getInstance().getConfig("android_personal_center_coordinate", "islocation", "0").equals("0")) {
                request = new GatewayRequestBuilder("/member/v1/users/{user_id}/supervip")
                        .setApi2("/member/v1/users/{user_id}/supervip")
                        .addQuery2("user_id", accountFacade.getUserId())
                        .addHeader("source", String.valueOf(source))
                        .build4();
            } else {
                request = new GatewayRequestBuilder("/member/v1/users/{user_id}/supervip")
                        .setApi2("/member/v1/users/{user_id}/supervip")
                        .addQuery2("user_id", accountFacade.getUserId())
                        .addHeader("source", String.valueOf(source))
                        .build4();
            }
            NetService.getInstance().requestAsyncByClass(request, SuperVip.class, listener);
        }
    }

    /**
     * Asks the url_eus_v3 experiment for useNewUrl, passing params with useNewUrl set to "1".
     * Returns true when the answer reads "1" or the key is absent. Example: an experiment value of
     * 0 becomes the string "0", giving false.
     */
    public boolean isNewUrlEnabled() {
        Map<String, Object> params = new HashMap<>();
        params.put("useNewUrl", "1");

        Map<String, Object> config = JarvisTools.activatedExprimentByCode("url_eus_v3", params);

        if (config.get("useNewUrl") != null) {
            TLog.logd("account", TAG, "Javis get memory config useNewUrl " + config.get("useNewUrl"));
            return TextUtils.equals(String.valueOf(config.get("useNewUrl")), "1");
        }

        return true;
    }
}
