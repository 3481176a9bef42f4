/*
 * Sends device-related gateway requests: device registration, first-launch identifiers, push
 * toggling, skin configuration and the user's lucky flag. Each method builds a GatewayRequest and
 * hands it to NetworkManager asynchronously, so results reach only the caller's CallbackAdapter.
 * Three methods post a fastjson-serialized body, while the skin and lucky lookups send no body.
 * The single instance is created on the first getInstance call, which also resolves the account
 * service used for user-scoped paths.
 */
package me.ele.application.biz;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.application.biz.api.DeviceModels;
import me.ele.application.biz.model.HomeSkinConfig;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;

/**
 *
 * Helpers related to devices
 *
 */
public class DeviceApiImpl implements DeviceApi {
    private static DeviceApiImpl instance = null;
    /**
     * Resolved once in the constructor, so later changes to the registered AccountFacade are not
     * seen by this instance.
     */
    private final AccountFacade accountService;

    private DeviceApiImpl() {
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }

    public static DeviceApiImpl getInstance() {
        if (instance == null) {
            synchronized (DeviceApiImpl.class) {
                instance = new DeviceApiImpl();
            }
        }
        return instance;
    }

    /**
     * 注册设备
     *
     * @param aliDeviceId 设备ID
     * @param callback 回调
     */
    @Override
    public void registerDevice(String aliDeviceId, CallbackAdapter<Void> callback) {
        String requestBodyJson = JSON.toJSONString(new DeviceModels.DeviceIdBody(aliDeviceId));
        // The body is declared as UTF-8 JSON to match the fastjson output from the line above.
        RequestBody2 body = RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), requestBodyJson);
        GatewayRequest request = new GatewayRequest.Builder("/eus/v1/devices")
                .setMethod(HttpMethod2.POST)
                .setApi("/eus/v1/devices")
                .setBody(body)
                .build();
        // Void.class signals that no response payload is expected; the callback only learns
        // success or failure.
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    /**
     * 关闭开启消息推送
     *
     * @param enable true 开启 false 关闭
     * @param callback 回调
     */
    @Override
    public void setPushEnabled(boolean enable, CallbackAdapter<Void> callback) {
        // The path id comes from the app UUID, not from the aliDeviceId that registerDevice sends,
        // so the two calls can target different identifiers.
        String deviceId = Device.getAppUUID();
        // The flag selects the endpoint, for example enable true posts to open_push and false
        // posts to close_push; the same template also becomes the api name.
        String requestUrl = enable?
                "/eus/v1/devices/{device_id}/open_push":
                "/eus/v1/devices/{device_id}/close_push";
        GatewayRequest request = new GatewayRequest.Builder(requestUrl)
                .setMethod(HttpMethod2.POST)
                .addPathParam("device_id", deviceId)
                .setApi(requestUrl)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    /**
     * 上传device id
     *
     * @param imei imei
     * @param oaid oaid
     * @param androidId android id
     * @param callback 回调
     */
    @Override
    public void reportFirstLaunch(String imei, String oaid, String androidId, CallbackAdapter<Void> callback) {
        // All three identifiers go into a single JSON body, so a missing one is serialized as
        // whatever the model does with null.
        String requestBodyJson = JSON.toJSONString(new DeviceModels.DeviceIds(imei, oaid, androidId));
        RequestBody2 body = RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), requestBodyJson);
        GatewayRequest request = new GatewayRequest.Builder("/eus/v1/android_first_launch")
                .setMethod(HttpMethod2.POST)
                .setApi("/eus/v1/android_first_launch")
                .setBody(body)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    /**
     * 获取换肤信息
     *
     * @param callback 包含换肤信息的回调
     */
    @Override
    public void fetchSkins(CallbackAdapter<List<HomeSkinConfig>> callback){
        GatewayRequest request = new GatewayRequest.Builder("/shopping/v1/skins")
                .setApi("/shopping/v1/skins")
                .build();
        // The anonymous TypeToken subclass keeps the generic List<HomeSkinConfig> type, which a
        // plain Class cannot express, so requestAsync with a Type is used here instead of
        // requestAsyncByClass.
        Type type = new TypeToken<List<HomeSkinConfig>>() {
        }.getType();
        NetworkManager.getInstance().requestAsync(request, type, callback);
    }

    /**
     * 获取用户 lucky 状态
     *
     * @param callback 回调
     */
    @Override
    public void fetchLuckyStatus(CallbackAdapter<Boolean> callback) {
        GatewayRequest request2 = new GatewayRequest.Builder("/eus/users/{user_id}/lucky")
                .setApi("/eus/users/{user_id}/lucky")
                .addPathParam("user_id", accountService.getUserId())
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request2, Boolean.class, callback);
    }
}
