/*
 * Declares POST endpoints for registering the device, reporting a first launch with an IMEI body,
 * and turning push on or off for a device id. reportFirstLaunch returns an rx Observable, while
 * the others return ab.
 */
package me.ele.application.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;
import me.ele.PathParam;

import retrofit2.ab;

import rx.Observable;

@ApiService
public interface DevicePushApi {

    @POST("/eus/v1/devices")
    ab<Void> registerDevice();

    @POST("/eus/v1/android_first_launch")
    Observable<Void> reportFirstLaunch(@Body DeviceBody body);

    @POST("/eus/v1/devices/{device_id}/open_push")
    ab<Void> openPush(@PathParam("device_id") String deviceId);

    @POST("/eus/v1/devices/{device_id}/close_push")
    ab<Void> closePush(@PathParam("device_id") String deviceId);

    /**
     * Request body for reportFirstLaunch, serialized with the single key imei.
     */
    class DeviceBody {

        @SerializedName("imei")
        private String imei;

        public DeviceBody(String imei) {
            this.imei = imei;
        }
    }
}
