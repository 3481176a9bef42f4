/*
 * Fetches an action URL for a given orderId and knightId with one mtop request and returns it in
 * RiderJumpUrlData. loadData checks the inputs, and getBuilder adds fixed app values plus the
 * current industry type from IndustryTypeManager. The anonymous callback passes the result, or an
 * int failure code, to the charbuy ResultCallback. Each method first offers the call to $ipChange
 * through AndroidInstantRuntime.support.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

@Keep
public class FetchRiderUrlLoader {
    private static transient IpChange $ipChange;

    public void loadData(Context context, String orderId, String knightId, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16467")) {
            ipChange.ipc$dispatch("16467", new Object[]{this, context, orderId, knightId, callback});
        } else if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(knightId) || callback == null || context == null) {
            callback.onFailure(-1, "input data is null");
        } else {
            getBuilder(context, "mtop.alsc.impaas.queryKnightPreviewAction", orderId, knightId).build().execute(new MtopRequestSender.ResultCallback<RiderJumpUrlData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(RiderJumpUrlData data, String[] strings) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16398")) {
                        ipChange.ipc$dispatch("16398", new Object[]{this, data, strings});
                    } else if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(-1, "result data is null");
                    }
                }

                @Override
                public void onError(int i, String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16392")) {
                        ipChange.ipc$dispatch("16392", new Object[]{this, Integer.valueOf(i), s, s1});
                    } else {
                        // As in the group loader, the int i is dropped, errCode becomes the code
                        // through parseCode and msg becomes the message.
                        callback.onFailure(parseCode(s), s1);
                    }
                }

                // For example, "500" gives 500, while "SYS_ERROR" or null gives -1 because
                // parseInt throws and the exception is caught.
                private int parseCode(String s) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16379")) {
                        return ((Integer) ipChange.ipc$dispatch("16379", new Object[]{this, s})).intValue();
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
                    if (AndroidInstantRuntime.support(ipChange, "16395")) {
                        ipChange.ipc$dispatch("16395", new Object[]{this});
                    }
                }
            }, RiderJumpResponse.class);
        }
    }

    private MtopRequestSender.MtopRequestBuilder getBuilder(Context context, String apiName, String orderId, String knightId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16456")) {
            return (MtopRequestSender.MtopRequestBuilder) ipChange.ipc$dispatch("16456", new Object[]{this, context, apiName, orderId, knightId});
        }
        // industryType is the name of IndustryTypeManager's current type, read when loadData runs.
        // So it follows whatever type is current at that moment, unlike the fixed "TAKEOUT" in the
        // order-cid loader.
        return MtopRequestBuilderFactory.newBuilder().setApiName(apiName).setVersion("1.0").setNeedEcode(false).setNeedSession(false).putParam("sourceApp", (Object) "ELEME").putParam("startTime", (Object) (System.currentTimeMillis() + "")).putParam("domain", (Object) "eleme").putParam("sysType", (Object) "ANDROID").putParam("appName", (Object) "ELEME").putParam("appVersion", (Object) AppUtils.getVersionName(context)).putParam("userTypeCode", (Object) "10").putParam("imSdkVersion", (Object) "2.0").putParam("deviceId", (Object) EIMClient.getDeviceId()).putParam("industryType", (Object) IndustryTypeManager.getInstance().getCurrentType().name).putParam("orderId", (Object) orderId).putParam("knightId", (Object) knightId);
    }

    @Keep
    public static class RiderJumpResponse extends BaseResponse<RiderJumpUrlData> {
    }

    @Keep
    public static class RiderJumpUrlData implements Serializable {
        /**
         * The only field passed back to the caller.
         */
        public String actionUrl;
    }
}
