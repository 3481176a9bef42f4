/*
 * Implements the account service registered under HavanaBiz, using two transport paths. Plain REST
 * calls go through NetService with a SilentCallback: logout, anonymous address binding, the legacy
 * user detail and the points update. User detail, the super-VIP check and Alipay user info go
 * through MTOP requests, whose listeners turn responses into ApiCallback or TokenCallback calls.
 * requestUserDetail chains into checkSuperVip after its first success callback and reports each
 * outcome through reportUserDetailStats. The only shared state is the log tag, and each request
 * runs on its own and asynchronously.
 */
package me.ele.havana.biz;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.Logger2;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.havana.HavanaLoginManager;
import me.ele.havana.biz.api.AddressApi;
import me.ele.havana.biz.api.ApiCallback;
import me.ele.havana.biz.model.AlipayUserInfoRequest;
import me.ele.havana.biz.model.AlipayUserInfoResp;
import me.ele.havana.biz.model.CheckVipRequest;
import me.ele.havana.biz.model.CheckvipResp;
import me.ele.havana.biz.model.UserDetailRequest;
import me.ele.havana.biz.model.UserResp;
import me.ele.havana.utils.HavanaLog;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.AlipayUserInfoCallback;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserProfile;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@ModuleRegistration(moduleClass = HavanaBiz.class)
public class HavanaBizImpl implements HavanaUserApi {

    /**
     * Log tag passed to HavanaLog and Logger2 in every listener below.
     */
    private final String tag = "HavanaBizImpl";

    @Override
    public void clearSession() {
        // Clears only the local login state through HavanaLoginManager and sends no request,
        // unlike logout below.
        HavanaLoginManager.getInstance().logout();
    }

    @Override
    public void logout(SilentCallback<Void> callback) {
        // POST with no body; the response type is Void, so the callback only signals success or
        // failure.
        NetworkRequest2 request = new NetworkRequest2.Builder("/eus/login/logout").setMethod2(HttpMethod2.POST).build2();
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void bindAnonymousAddress(long userId, int bindType, SilentCallback<Void> callback) {
        // The user id is sent as a header named after the path's {user_id} placeholder, and the
        // body is the bind type serialized to JSON by fastjson.
        NetworkRequest2 request = new NetworkRequest2.Builder("/v1/users/{user_id}/addresses/bind_anonymous")
                .addHeader("user_id", String.valueOf(userId))
                .setBody2(RequestBody2.create(JSON.toJSONString(new AddressApi.BindAnonymousBody(bindType))))
                .setMethod2(HttpMethod2.POST)
                .build2();
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    @Deprecated
    public void fetchUserDetail(long userId, SilentCallback<User> callback) {
        // No setMethod2 call here, so the builder's default method is used, and the response is
        // mapped straight onto User.
        NetworkRequest2 request = new NetworkRequest2.Builder("/eus/v5/user_detail").build2();
        NetService.getInstance().requestAsyncByClass(request, User.class, callback);
    }

    @Override
    public void requestUserDetail(ApiCallback<User> callback) {
        UserDetailRequest userDetailRequest = new UserDetailRequest();
        // The listener runs asynchronously once startRequest is called; UserResp.class tells MTOP
        // which type to build baseOutDo as.
        MtopBusiness.build(MtopManager.getMtopInstance(), userDetailRequest).registerListener(new IRemoteBaseListener() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                HavanaLog.log(tag, "requestUserDetail onSuccess: ");
                // Values reported to stats when no user detail is read; they match what the error
                // paths pass.
                long userId = 886;
                String encryptMobile = "";
                // A missing or wrongly typed body counts as a failure even though MTOP reported
                // success.
                if (baseOutDo == null || !(baseOutDo instanceof UserResp)) {
                    HavanaLog.log(tag, "requestUserDetail onSuccess: baseOutDo == null");
                    callback.onFailure(i, mtopResponse.getRetMsg());
                } else {
                    UserResp.UserInfo userDetail = ((UserResp) baseOutDo).getData();
                    HavanaLog.log(tag, "requestUserDetail onSuccess: setUserId: " + userDetail.getLocalId() + ", Mobile: "
                            + userDetail.getEncryptMobile());
                    // The User is filled from the response fields: the encrypted mobile goes into
                    // the mobile field and the local id becomes the user id.
                    User user = User.getGuestInstance();
                    user.setAvatar(userDetail.getAvatar());
                    user.setMobile(userDetail.getEncryptMobile());
                    user.setUserId(userDetail.getLocalId());
                    user.setUsername(userDetail.getUserName());
                    UserProfile userProfile = new UserProfile();
                    userProfile.setNickName(userDetail.getNickName());
                    userProfile.setIntro(userDetail.getIntro());
                    user.setExtraInfo(userProfile);

                    // The callback gets the user before the VIP check runs. If checkSuperVip finds
                    // an active membership, it calls onSuccess a second time with the same, now
                    // changed, User object, so callers must handle a second success.
                    callback.onSuccess(user);
                    userId = userDetail.getLocalId();
                    encryptMobile = userDetail.getEncryptMobile();

                    checkSuperVip(user, callback);
                }
                // Stats are recorded on every path, success or failure, after the callback has
                // run.
                reportUserDetailStats(mtopResponse, userId, encryptMobile);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                HavanaLog.log(tag, "onError: ");
                callback.onFailure(i, mtopResponse.getRetMsg());
                reportUserDetailStats(mtopResponse, 886, "");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                HavanaLog.log(tag, "requestUserDetail onSystemError: ");
                callback.onSystemFailure(i, mtopResponse.getRetMsg());
                reportUserDetailStats(mtopResponse, 886, "");
            }
        }).startRequest(UserResp.class);
    }

    private void reportUserDetailStats(MtopResponse mtopResponse, long userId, String encryptMobile) {
        // Without a stat object there is no trace id to key the record, so nothing is reported.
        if (mtopResponse == null || mtopResponse.getMtopStat() == null) {
            return;
        }

        // The eagleEyeTraceId ties this record to the network trace of the same request.
        String key = mtopResponse.getMtopStat().eagleEyeTraceId;

        HashMap<String, Object> extraValus = new HashMap<>();
        extraValus.put("userid", userId);
        extraValus.put("encryptMobile", encryptMobile);

        APFAnswers.getInstance().recordNetworkBusiness(key, 1, null, extraValus);
        HavanaLog.log(tag, "aPFAnswersUserdetail eagleEyeTraceId" + key, "userid:" + userId, ", encryptMobile: " + encryptMobile);
    }

    /**
     * Only ever reports success. Errors, system errors, a missing body and an inactive membership
     * all end silently, which leaves the earlier onSuccess from requestUserDetail as the final
     * result.
     */
    public void checkSuperVip(User user, ApiCallback<User> callback) {
        final CheckVipRequest checkVipRequest = new CheckVipRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), checkVipRequest).registerListener(new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Logger2.debug(tag, "onError: ");
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                Logger2.debug(tag, "onSuccess: ");
                if (baseOutDo == null || !(baseOutDo instanceof CheckvipResp)) {
                    return;
                } else {
                    CheckvipResp.Check checkvipResp = ((CheckvipResp) baseOutDo).getData();
                    Logger2.debug(tag, "onSuccess: ");
                    if (checkvipResp == null || checkvipResp.getData() == null) {
                        return;
                    } else {
                        // Only an active membership changes the user: it sets the super VIP status
                        // to 3 and sends the user to the callback again.
                        if (checkvipResp.getData().isBeActive()) {
                            user.setSuperVipStatus(3);
                            callback.onSuccess(user);
                        }
                    }
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Logger2.debug(tag, "onSystemError: ");
            }
        }).startRequest(CheckvipResp.class);
    }

    @Override
    public void requestAlipayUserInfo(final TokenCallback action) {
        AlipayUserInfoRequest request = new AlipayUserInfoRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A wrong body type and a null data section end in the same "数据异常" error string.
                if (baseOutDo == null || !(baseOutDo instanceof AlipayUserInfoResp)) {
                    action.onError("数据异常");
                    return;
                }
                AlipayUserInfoResp userInfoResp = (AlipayUserInfoResp) baseOutDo;
                AlipayUserInfoResp.Data data = userInfoResp.data;
                if (data != null) {
                    // Callers read the result map by these keys: "loginId" holds data.loginId and
                    // "uId" holds data.alipayUserId.
                    Map<String, String> results = new HashMap<>();
                    results.put("loginId", data.loginId);
                    results.put("uId", data.alipayUserId);
                    action.onSuccess(results);
                } else {
                    action.onError("数据异常");
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Business errors and system errors are not told apart here; both pass the MTOP
                // return message to onError.
                action.onError(mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                action.onError(mtopResponse.getRetMsg());
            }
        }).startRequest(AlipayUserInfoResp.class);
    }

    @Override
    public void addAlipayUserInfoCallback(final AlipayUserInfoCallback callback) {
        // Adapts the TokenCallback result to AlipayUserInfoCallback, mapping onError to onFailure
        // with the same reason.
        requestAlipayUserInfo(new TokenCallback() {
            @Override
            public void onSuccess(Map<String, String> info) {
                callback.onSuccess(info);
            }

            @Override
            public void onError(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    @Override
    public void updatePoints(long userId, int points, SilentCallback<Void> callback) {
        // The body is {"points": points}, and as in bindAnonymousAddress the user id travels in a
        // user_id header.
        Map<String, Integer> body = new HashMap<>();
        body.put("points", points);
        NetworkRequest2 request = new NetworkRequest2.Builder("/eus/v1/users/{user_id}/points")
                .addHeader("user_id", String.valueOf(userId))
                .setBody2(RequestBody2.create(JSON.toJSONString(body)))
                .setMethod2(HttpMethod2.POST)
                .build2();
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }
}
