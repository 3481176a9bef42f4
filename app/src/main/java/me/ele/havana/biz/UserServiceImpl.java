/*
 * Implements the user operations. Logout, address binding and user detail are sent as gateway
 * requests through NetworkManager, Alipay user info goes out as an MTOP request, and clearing the
 * session is a local HavanaManager call. Gateway replies are parsed into the requested class and
 * reported to the caller's CallbackAdapter. The MTOP listener turns its reply into a two-entry map
 * or an error string. accountService must be injected by the component before getUserDetail runs,
 * because that method calls it first. getUserDetail picks its endpoint from an experiment switch
 * read in isNewUrlEnabled.
 */
package me.ele.havana.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.j.reflect.ImplementsModule;
import me.ele.havana.HavanaManager;
import me.ele.havana.biz.api.AddressParams;
import me.ele.havana.biz.model.AlipayUserInfoRequest;
import me.ele.havana.biz.model.AlipayUserInfoResp;
import me.ele.jvsabtest.JarvisTools;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.User;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@ImplementsModule(implementation = UserService.class)
public class UserServiceImpl implements UserService {
    private static transient IpChange $ipChange;


    /**
     * Filled by UserServiceImpl_MembersInjector; stays null until HavanaBizComponent.inject has
     * been called on this instance.
     */
    @Inject
    protected AddressManager accountService;

    static {
        ReportUtil.addClassCallTime(297658128);
        ReportUtil.addClassCallTime(-1998325552);
    }


    @Override
    public void clearSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55512")) {
            ipChange.ipc$dispatch("55512", new Object[]{this});
            return;
        }
        // Only ends the session locally through HavanaManager; unlike logout, no server request is
        // made.
        HavanaManager.getInstance().logout();
    }

    @Override
    public void logout(CallbackAdapter<Void> callbackAdapter) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55519")) {
            ipChange.ipc$dispatch("55519", new Object[]{this, callbackAdapter});
            return;
        }
        // POST with no body; the reply is parsed as Void, so the callback learns only success or
        // failure.
        GatewayRequest request = new GatewayRequest.Builder("/eus/login/logout").setMethod(HttpMethod2.POST).build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callbackAdapter);
    }

    @Override
    public void bindAnonymousAddress(long userId, int addressId, CallbackAdapter<Void> callbackAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55499")) {
            ipChange.ipc$dispatch("55499", new Object[]{this, userId, addressId, callbackAdapter});
            return;
        }
        // The user id fills the {user_id} path segment and the address id travels as a JSON body
        // built from AddressIdParam; for example, userId 42 gives
        // /v1/users/42/addresses/bind_anonymous.
        GatewayRequest request = new GatewayRequest.Builder("/v1/users/{user_id}/addresses/bind_anonymous")
                .addPathParam("user_id", String.valueOf(userId))
                .setBody(RequestBody2.create(JSON.toJSONString(new AddressParams.AddressIdParam(addressId))))
                .setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callbackAdapter);
    }

    @Override
    public void getUserDetail(long userId, CallbackAdapter<User> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55522")) {
            ipChange.ipc$dispatch("55522", new Object[]{this, userId, callback});
            return;
        }

        accountService.getLatLng();

        GatewayRequest request;
        // With the switch on, the v5 endpoint takes no user id and userId is not sent; otherwise
        // the v3 endpoint puts it in the path.
        if (isNewUrlEnabled()) {
            request = new GatewayRequest.Builder("/eus/v5/user_detail").build();
        } else {
            request = new GatewayRequest.Builder("/eus/v3/users/{user_id}").addPathParam("user_id", String.valueOf(userId)).build();
        }
        NetworkManager.getInstance().requestAsyncByClass(request, User.class, callback);
    }

    @Override
    public void fetchAlipayUserInfo(final TokenCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55489")) {
            ipChange.ipc$dispatch("55489", new Object[]{this, callback});
            return;
        }

        AlipayUserInfoRequest alipayUserInfoRequest = new AlipayUserInfoRequest();
        // The listener is registered before startRequest, which names AlipayUserInfoResp as the
        // class the reply is parsed into.
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), alipayUserInfoRequest);
        mtopBusiness.registerListener(new IRemoteBaseListener() {


            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55467")) {
                    ipChange.ipc$dispatch("55467", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                // System errors and business errors both pass the response's ret message to the
                // callback; the int and the extra object are ignored.
                callback.onError(mtopResponse.getRetMsg());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55451")) {
                    ipChange.ipc$dispatch("55451", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }

                // A missing or wrongly typed result, or one without data, is reported with the
                // same fixed error text rather than as an empty map.
                if (baseOutDo == null || !(baseOutDo instanceof AlipayUserInfoResp)) {
                    callback.onError("数据异常");
                    return;
                }
                AlipayUserInfoResp resp = (AlipayUserInfoResp) baseOutDo;
                if (resp.data == null) {
                    callback.onError("数据异常");
                    return;
                }
                AlipayUserInfoResp.Data data = resp.data;
                // Keys are loginId and uId; either value may be null if the response lacked it,
                // since HashMap accepts null values.
                Map<String, String> map = new HashMap<>();
                map.put("loginId", data.loginId);
                map.put("uId", data.alipayUserId);
                callback.onSuccess(map);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55444")) {
                    ipChange.ipc$dispatch("55444", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                callback.onError(mtopResponse.getRetMsg());
            }
        });
        mtopBusiness.startRequest(AlipayUserInfoResp.class);
    }

    /**
     * Asks the url_eus_v3 experiment for its useNewUrl parameter, passing useNewUrl=1 as the
     * condition map. A returned value is compared in string form with "1": 1 or "1" gives true,
     * and 0 gives false. When the result has no useNewUrl entry, the method returns true, so the
     * v5 endpoint is used.
     */
    public boolean isNewUrlEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55507")) {
            return ((Boolean) ipChange.ipc$dispatch("55507", new Object[]{this})).booleanValue();
        }

        Map<String, Object> jumpCondition = new HashMap<>();
        jumpCondition.put("useNewUrl", "1");
        Map<String, Object> activatedExprimentByCode = JarvisTools.activatedExprimentByCode("url_eus_v3", jumpCondition);
        if (activatedExprimentByCode.get("useNewUrl") != null) {
            TLog.logd("havana", "HavanaBizImpl", "Javis get memory config useNewUrl " + activatedExprimentByCode.get("useNewUrl"));
            return TextUtils.equals(String.valueOf(activatedExprimentByCode.get("useNewUrl")), "1");
        } else {
            return true;
        }
    }
}
