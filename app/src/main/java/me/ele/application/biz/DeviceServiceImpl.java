/*
 * Implements DeviceService by building a GatewayRequest for each call and handing it to the shared
 * NetService for asynchronous execution, with the caller's EmptyCallback receiving the result.
 * Request bodies, where present, are serialized with fastjson and sent as UTF-8 JSON. The account
 * facade resolved at construction supplies the user id for the lucky-status request, and Device
 * supplies the app UUID for push toggling. Each public method first checks AndroidInstantRuntime
 * and, when its id is supported, forwards through $ipChange instead of running its own body.
 */
package me.ele.application.biz;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.application.biz.api.DeviceApiModels;
import me.ele.application.biz.model.HomeSkinConfig;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;

public class DeviceServiceImpl implements DeviceService {
    private static transient IpChange $ipChange;

    private static DeviceServiceImpl instance;

    /**
     * Resolved once in the constructor and read only by fetchLuckyStatus.
     */
    private final AccountFacade accountService;

    private DeviceServiceImpl() {
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }

    public static DeviceServiceImpl getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37500")) {
            Object[] objArr = new Object[0];
            return (DeviceServiceImpl) ipChange.ipc$dispatch("37500", objArr);
        } else {
            // The instance is created on the first call that finds the field null; later calls
            // return the stored object.
            if (instance == null) {
                synchronized (DeviceServiceImpl.class) {
                    instance = new DeviceServiceImpl();
                }
            }
            return instance;
        }
    }

    @Override
    public void registerDevice(String aliDeviceId, EmptyCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37492")) {
            ipChange.ipc$dispatch("37492", new Object[]{this, aliDeviceId, callback});
            return;
        }
        // The id is wrapped in AliDeviceIdBody and serialized to JSON, which becomes the POST
        // body.
        String json = JSON.toJSONString(new DeviceApiModels.AliDeviceIdBody(aliDeviceId));
        RequestBody2 body = RequestBody2
                .create(MediaType2.parse("application/json; charset=UTF-8"), json);
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/eus/v1/devices")
                .setMethod2(HttpMethod2.POST)
                .setApi2("/eus/v1/devices")
                .setBody2(body)
                .build4();
        NetService service = NetService.getInstance();
        service.requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void setPushEnabled(boolean enabled, EmptyCallback<Void> emptyCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37535")) {
            ipChange.ipc$dispatch("37535", new Object[]{this, Boolean.valueOf(enabled), emptyCallback});
            return;
        }
        String deviceId = Device.getAppUUID();
        // Example: enabled true selects the open_push path and false selects close_push; both are
        // sent as POST requests without a body.
        String api2 = enabled ? "/eus/v1/devices/{device_id}/open_push"
                : "/eus/v1/devices/{device_id}/close_push";
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(api2)
                .setMethod2(HttpMethod2.POST)
                .addHeaderValue("device_id", deviceId)
                .setApi2(api2)
                .build4();
        NetService.getInstance().requestAsyncByClass(request, Void.class, emptyCallback);
    }

    @Override
    public void reportFirstLaunch(String imei, String oaid, String androidId,
            EmptyCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37521")) {
            ipChange.ipc$dispatch("37521", new Object[]{this, imei, oaid, androidId, callback});
            return;
        }
        // All three identifiers go into a single DeviceIds object, serialized as the JSON body of
        // the first-launch POST.
        String json = JSON.toJSONString(new DeviceApiModels.DeviceIds(imei, oaid, androidId));
        RequestBody2 body = RequestBody2
                .create(MediaType2.parse("application/json; charset=UTF-8"), json);
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(
                "/eus/v1/android_first_launch")
                .setMethod2(HttpMethod2.POST)
                .setApi2("/eus/v1/android_first_launch")
                .setBody2(body)
                .build4();
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void fetchSkins(EmptyCallback<List<HomeSkinConfig>> consumer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37546")) {
            ipChange.ipc$dispatch("37546", new Object[]{this, consumer});
            return;
        }
        // No HTTP method is set here, unlike the POST calls above.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/shopping/v1/skins")
                .setApi2("/shopping/v1/skins")
                .build4();
        // The anonymous TypeToken subclass keeps the full List<HomeSkinConfig> type, which a plain
        // class literal would lose, so requestAsyncByType can parse the list elements.
        Type type = new TypeToken<List<HomeSkinConfig>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, consumer);
    }

    @Override
    public void fetchLuckyStatus(EmptyCallback<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37508")) {
            ipChange.ipc$dispatch("37508", new Object[]{this, callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/eus/users/{user_id}/lucky")
                .setApi2("/eus/users/{user_id}/lucky")
                .addHeaderValue("user_id", accountService.getUserId())
                .build4();
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }
}
