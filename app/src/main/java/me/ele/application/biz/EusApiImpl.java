/*
 * Implements DeviceSkinApi by building a NetworkRequest2 for each method and passing it to
 * NetService.requestAsync, which reports back through the caller's SilentCallback. The three
 * report methods POST JSON bodies serialized with fastjson. setPushEnabled fills a device_id path
 * parameter from Device.getAppUUID. getSkins decodes a list through a Gson TypeToken.
 * getLuckyStatus fills user_id from the AccountBridge captured when the shared instance was built
 * by getInstance.
 */
package me.ele.application.biz;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.application.biz.api.DeviceRequestBodies;
import me.ele.application.biz.model.HomeSkinConfig;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.foundation.Device;
import me.ele.service.account.AccountBridge;

/**
 * android端业务api实现类，与{@link DeviceSkinApi}相对应：上报设备id、推送开关、首次启动标识，获取皮肤和lucky状态。
 */
public class EusApiImpl implements DeviceSkinApi {
    private static transient IpChange $ipChange;

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static EusApiImpl instance;

    /**
     * Looked up once in the constructor, so every getLuckyStatus call reads the user id from this
     * same bridge for the life of the instance.
     */
    private final AccountBridge accountService;

    private EusApiImpl() {
        super();
        accountService = BaseApplication.getInstance(AccountBridge.class);
    }

    public static EusApiImpl getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34905")) {
            return (EusApiImpl) ipChange.ipc$dispatch("34905", new Object[0]);
        }
        if (instance == null) {
            synchronized (EusApiImpl.class) {
                instance = new EusApiImpl();
            }
        }
        return instance;
    }

    /**
     * 上报阿里设备id到eus
     */
    @Override
    public void registerDevice(String aliDeviceId, final SilentCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34895")) {
            ipChange.ipc$dispatch("34895", new Object[]{this, aliDeviceId, callback});
            return;
        }
        // The aliDeviceId is wrapped in DeviceIdBody and serialized by fastjson; the resulting
        // string becomes a UTF-8 JSON request body.
        String json = JSON.toJSONString(new DeviceRequestBodies.DeviceIdBody(aliDeviceId));
        RequestBody2 requestBody2 = RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), json);
        // The same path string is used both as the request path and as the value given to setApi2.
        NetworkRequest2 request = new NetworkRequest2.Builder("/eus/v1/devices").setMethod2(HttpMethod2.POST).setApi2("/eus/v1/devices").setBody2(requestBody2).build2();
        // The call returns at once; the outcome reaches the caller later through callback.
        NetService.getInstance().requestAsync(request, Void.class, callback);
    }

    /**
     * 上报推送开关到eus
     */
    @Override
    public void setPushEnabled(boolean enable, final SilentCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34939")) {
            ipChange.ipc$dispatch("34939", new Object[]{this, enable, callback});
            return;
        }
        // The path id is the app UUID from Device, not the aliDeviceId that registerDevice sends.
        String deviceUUID = Device.getAppUUID();
        // With enable true the request posts to open_push, and with false to close_push; both
        // templates share the {device_id} placeholder that addPathParam fills below.
        String url = enable ? "/eus/v1/devices/{device_id}/open_push" : "/eus/v1/devices/{device_id}/close_push";
        NetworkRequest2 request = new NetworkRequest2.Builder(url).setMethod2(HttpMethod2.POST).addPathParam("device_id", deviceUUID).setApi2(url).build2();

        NetService.getInstance().requestAsync(request, Void.class, callback);
    }

    /**
     * 首次启动时上报imei、oaid和android id到eus
     */
    @Override
    public void reportFirstLaunch(String imei, String oaid, String androidId, SilentCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34929")) {
            ipChange.ipc$dispatch("34929", new Object[]{this, imei, oaid, androidId, callback});
            return;
        }
        // All three ids go into one DeviceIdsBody, serialized the same way as the registerDevice
        // body.
        String json = JSON.toJSONString(new DeviceRequestBodies.DeviceIdsBody(imei, oaid, androidId));
        RequestBody2 requestBody2 = RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), json);
        NetworkRequest2 request = new NetworkRequest2.Builder("/eus/v1/android_first_launch").setMethod2(HttpMethod2.POST).setApi2("/eus/v1/android_first_launch").setBody2(requestBody2).build2();
        NetService.getInstance().requestAsync(request, Void.class, callback);
    }

    @Override
    public void getSkins(SilentCallback<List<HomeSkinConfig>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34948")) {
            ipChange.ipc$dispatch("34948", new Object[]{this, callback});
            return;
        }
        // Unlike the POST requests above, no method is set here, so the builder's default applies.
        NetworkRequest2 request = new NetworkRequest2.Builder("/shopping/v1/skins").setApi2("/shopping/v1/skins").build2();
        // The anonymous TypeToken subclass keeps the generic List<HomeSkinConfig> type that a
        // class literal would lose, so the response can be decoded as a list.
        Type type = new TypeToken<List<HomeSkinConfig>>() {
        }.getType();
        NetService.getInstance().requestAsync(request, type, callback);

    }

    @Override
    public void getLuckyStatus(final SilentCallback<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34918")) {
            ipChange.ipc$dispatch("34918", new Object[]{this, callback});
            return;
        }
        // The user id is read from accountService when the method is called, so the request
        // targets whoever is signed in at that moment.
        NetworkRequest2 request = new NetworkRequest2.Builder("/eus/users/{user_id}/lucky").setApi2("/eus/users/{user_id}/lucky")
                .addPathParam("user_id", accountService.getUserId()).build2();
        NetService.getInstance().requestAsync(request, Boolean.class, callback);
    }
}
