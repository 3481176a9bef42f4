/*
 * Implements OtherBiz by sending each call to a server over one of two paths, chosen per call by
 * AbTestSwitch.isEnabled(). When the switch is on, a BaseRequest built here goes through
 * UserCenterPresenterImpl. Otherwise the injected Provider yields an API object, and that object's
 * call is enqueued with the same callback. The user and address services come from field
 * initializers at construction. The API providers and ConfigProvider2 are set later by
 * OtherBizImpl_MembersInjector, so the fallback path only works after injection.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.android.enet.BaseRequest;
import me.ele.android.enet.body.RequestBody;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.callback.ResultCallback;
import me.ele.base.request.UserCenterPresenterImpl;
import me.ele.booking.AbTestSwitch;
import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.OtherApi;
import me.ele.ok.annotation.ServiceImpl;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

@ServiceImpl(api = OtherBiz.class)
public class OtherBizImpl implements OtherBiz {
    public static transient volatile IpChange $ipChange;
    public UserService userService = ServiceLocator.getUserService();
    public AddressService addressService = BaseApplication.getInstance(AddressService.class);
    /**
     * Stores the provider itself; get() is called at request time inside checkAutoFillPoi, not
     * during injection.
     */
    @Inject
    public Provider<AbTestApi> abTestApiProvider;
    @Inject
    public ConfigProvider2 orangeService;
    @Inject
    public Provider<OtherApi> otherApi;

    static {
        ReportUtil.addClassCallTime(-1997196519);
        ReportUtil.addClassCallTime(2074915161);
    }

    @Override // me.ele.booking.biz.biz.OtherBiz
    public void acceptMission(String str, String str2, ResultCallback<Void> resultCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The request is built before the branch, so both paths send the same data: the user
            // id, both string arguments, entries 0 and 1 of getLocation() and the current address.
            OtherApi.MissionRequest missionRequest = new OtherApi.MissionRequest(this.userService.getUserId(), str, str2, this.addressService.getLocation()[0], this.addressService.getLocation()[1], this.addressService.getCurrentAddress());
            if (AbTestSwitch.isEnabled()) {
                // The path carries a {user_id} placeholder and the same user id is passed as param
                // "user_id"; the mission request goes as the POST body, with Void as the result
                // type handed to the callback.
                BaseRequest request = new BaseRequest.Builder("/member/v1/users/{user_id}/supervip/missions/order").param("user_id", userService.getUserId()).body(new RequestBody(missionRequest)).method("POST").build();
                UserCenterPresenterImpl.getInstance().send(request, Void.class, resultCallback);
                return;
            }
            // Fallback path: get() yields an OtherApi, and enqueue hands the callback to the
            // returned call. If inject() has not run, otherApi is null and this line throws
            // NullPointerException.
            otherApi.get().acceptMission(userService.getUserId(), missionRequest).enqueue(resultCallback);
            return;
        }
        ipChange.ipc$dispatch("1f2ef080", new Object[]{this, str, str2, resultCallback});
    }

    @Override // me.ele.booking.biz.biz.OtherBiz
    public void checkAutoFillPoi(double d, double d2, String str, ResultCallback<Boolean> resultCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Latitude and longitude go in as params and the test name as a query value, with
            // Boolean.class passed as the result type for the callback.
            if (AbTestSwitch.isEnabled()) {
                BaseRequest request = new BaseRequest.Builder("/member/v1/abtest").param("latitude", Double.valueOf(d)).param("longitude", Double.valueOf(d2)).query("test_name", str).build();
                UserCenterPresenterImpl.getInstance().send(request, Boolean.class, resultCallback);
                return;
            }
            // Same fallback shape as acceptMission, but through the AbTestApi provider; it also
            // needs injection to have run first.
            abTestApiProvider.get().checkAbTest(d, d2, str).enqueue(resultCallback);
            return;
        }
        // The two doubles are boxed because ipc$dispatch takes an Object array.
        ipChange.ipc$dispatch("7053fabe", new Object[]{this, new Double(d), new Double(d2), str, resultCallback});
    }
}
