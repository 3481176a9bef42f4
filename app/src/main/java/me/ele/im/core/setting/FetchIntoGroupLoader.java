/*
 * Asks the server to join the user to a big group conversation for a given owner, and sends the
 * device's last known coordinates with the request. loadData checks its inputs, and getBuilder
 * builds the mtop request from fixed app values and the caller's conversation fields. The
 * anonymous callback passes the parsed JoinGroupData, or a failure, to the charbuy ResultCallback.
 * Coordinates come from an AddressService fetched once when the loader is created and are read
 * through getLatitude and getLongitude. Each method first offers the call to $ipChange through
 * AndroidInstantRuntime.support.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.service.address.AddressService;

@Keep
public class FetchIntoGroupLoader {
    private static transient IpChange $ipChange;
    /**
     * Looked up once when the instance is created, not per request. It may be null, in which case
     * both coordinate readers return 0.0.
     */
    AddressService addressService = ((AddressService) BaseApplication.getInstance(AddressService.class));

    /**
     * When ownerId is empty or context is null, no request is sent and callback gets onFailure(-1,
     * "input data is null"). The other string arguments are not checked and go into the request as
     * given, null or empty included.
     */
    public void loadData(Context context, String industryType, String conversationType, String conversationInviteSource, String extra, String ownerId, String ownerType, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16270")) {
            ipChange.ipc$dispatch("16270", new Object[]{this, context, industryType, conversationType, conversationInviteSource, extra, ownerId, ownerType, callback});
        } else if (!TextUtils.isEmpty(ownerId) && callback != null && context != null) {
            getBuilder(context, "mtop.alsc.impaas.joinBigGroupConversationWithAuth", industryType, conversationType, conversationInviteSource, extra, ownerId, ownerType).build().execute(new MtopRequestSender.ResultCallback<JoinGroupData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(JoinGroupData data, String[] strings) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16421")) {
                        ipChange.ipc$dispatch("16421", new Object[]{this, data, strings});
                    } else if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(-1, "result data is null");
                    }
                }

                @Override
                public void onError(int i, String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16410")) {
                        ipChange.ipc$dispatch("16410", new Object[]{this, Integer.valueOf(i), s, s1});
                    } else {
                        // The int i is dropped. The failure code comes from errCode through
                        // parseCode, and msg becomes the message.
                        callback.onFailure(parseCode(s), s1);
                    }
                }

                // Turns a numeric errCode into an int, so "4003" becomes 4003. A non-numeric code
                // such as "FAIL_SYS", or null, makes parseInt throw, and the result is -1.
                private int parseCode(String s) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16403")) {
                        return ((Integer) ipChange.ipc$dispatch("16403", new Object[]{this, s})).intValue();
                    }
                    try {
                        return Integer.parseInt(s);
                    } catch (Exception e) {
                        return -1;
                    }
                }

                @Override
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16416")) {
                        ipChange.ipc$dispatch("16416", new Object[]{this});
                    }
                }
            }, JoinGroupResponse.class);
        } else {
            callback.onFailure(-1, "input data is null");
        }
    }

    private MtopRequestSender.MtopRequestBuilder getBuilder(Context context, String apiName, String industryType, String conversationType, String conversationInviteSource, String extra, String ownerId, String ownerType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16239")) {
            return (MtopRequestSender.MtopRequestBuilder) ipChange.ipc$dispatch("16239", new Object[]{this, context, apiName, industryType, conversationType, conversationInviteSource, extra, ownerId, ownerType});
        }
        // In this document, only this request sets needEcode and needSession to true. Latitude
        // goes into y and longitude into x.
        return MtopRequestBuilderFactory.newBuilder().setApiName(apiName).setVersion("1.0").setNeedEcode(true).setNeedSession(true).putParam("sourceApp", (Object) "ELEME").putParam("startTime", (Object) (System.currentTimeMillis() + "")).putParam("domain", (Object) "eleme").putParam("sysType", (Object) "ANDROID").putParam("appName", (Object) "ELEME").putParam("appVersion", (Object) AppUtils.getVersionName(context)).putParam("userTypeCode", (Object) "10").putParam("imSdkVersion", (Object) "2.0").putParam("deviceId", (Object) EIMClient.getDeviceId()).putParam("industryType", (Object) industryType).putParam("conversationType", (Object) conversationType).putParam("conversationInviteSource", (Object) conversationInviteSource).putParam("extra", (Object) extra).putParam("ownerId", (Object) ownerId).putParam("ownerTypeCode", (Object) ownerType).putParam("y", Double.valueOf(getLatitude())).putParam("x", Double.valueOf(getLongitude()));
    }

    /**
     * Uses index 1 of getLatLng as longitude, so the array {31.2, 121.4} gives 121.4. A null
     * service gives 0.0. Any exception, such as from a null or one-element array, is caught and
     * also gives 0.0, so the request is still sent with a zero coordinate.
     */
    private double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16264")) {
            return ((Double) ipChange.ipc$dispatch("16264", new Object[]{this})).doubleValue();
        }
        try {
            if (this.addressService != null) {
                return this.addressService.getLatLng()[1];
            }
            return 0.0d;
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * Uses index 0 of getLatLng, so {31.2, 121.4} gives 31.2. It falls back to 0.0 in the same
     * cases as getLongitude.
     */
    private double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16247")) {
            return ((Double) ipChange.ipc$dispatch("16247", new Object[]{this})).doubleValue();
        }
        try {
            if (this.addressService != null) {
                return this.addressService.getLatLng()[0];
            }
            return 0.0d;
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * Passed to the caller unchanged, with cid and joinRequest as the server sent them.
     */
    @Keep
    public static class JoinGroupData implements Serializable {
        public String cid;
        public String cidDomain;
        public boolean joinRequest;
    }

    @Keep
    public static class JoinGroupResponse extends BaseResponse<JoinGroupData> {
    }
}
