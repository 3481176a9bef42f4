/*
 * Sends a one-way report that the user has entered a conversation, through the
 * EIMEnterConMomentLoader interface. load builds an mtop request from a RequestEnterConMomentBody,
 * a fixed SDK version and the current time. The anonymous callback only writes log lines tagged
 * "PRO_IM_OPEN", so no result goes back to the caller. Like every other method here, load first
 * offers the call to $ipChange through AndroidInstantRuntime.support and skips its own body when
 * support is reported.
 */
package me.ele.im.core.setting;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.im.ImLog;
import me.ele.im.base.material.EIMEnterConMomentLoader;
import me.ele.im.base.material.RequestEnterConMomentBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.util.ImJsonUtils;

public class EnterConMomentLoader implements EIMEnterConMomentLoader {
    private static transient IpChange $ipChange;
    private static final String TAG = EnterConMomentLoader.class.getSimpleName();

    /**
     * A null body sends nothing. Unlike the emoji loader, startTime is not taken from the body: it
     * is read from the clock at call time and sent as a decimal millisecond string. The cid is
     * passed through ImJsonUtils.stripEleSuffix before it is put into the request.
     */
    @Override // me.ele.im.base.material.EIMEnterConMomentLoader
    public void load(RequestEnterConMomentBody body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16351")) {
            ipChange.ipc$dispatch("16351", new Object[]{this, body});
        } else if (body != null) {
            MtopRequestBuilderFactory.newBuilder()
                    .setApiName("mtop.alsc.impaas.enterGroupEventReport")
                    .setVersion("1.0")
                    .setNeedEcode(false)
                    .setNeedSession(false)
                    .putParam("sourceApp", (Object) body.sourceApp)
                    .putParam("domain", (Object) body.domain)
                    .putParam("sysType", (Object) body.sysType)
                    .putParam("appName", (Object) body.appName)
                    .putParam("appVersion", (Object) body.appVersion)
                    .putParam("deviceId", (Object) body.deviceId)
                    .putParam("userTypeCode", (Object) body.userTypeCode)
                    .putParam("industryType", (Object) body.industryType)
                    .putParam("imSdkVersion", (Object) "2.0")
                    .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                    .putParam("cid", (Object) ImJsonUtils.stripEleSuffix(body.cid))
                    .putParam("shopAppUid", (Object) body.shopAppUid)
                    .build()
                    .execute(new MtopRequestSender.ResultCallback<EnterConMomentData>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(EnterConMomentData data, String[] strings) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16547")) {
                                ipChange.ipc$dispatch("16547", new Object[]{this, data, strings});
                            } else if (data == null || !"SUCCESS".equals(data.code)) {
                                ImLog.logFormatted(EnterConMomentLoader.TAG, "PRO_IM_OPEN", "WARN: Server connected, Request fail.");
                            } else {
                                ImLog.logFormatted(EnterConMomentLoader.TAG, "PRO_IM_OPEN", "SUCCESS: Server connected, Request succeed.");
                            }
                        }

                        @Override
                        public void onError(int i, String errCode, String msg) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16533")) {
                                ipChange.ipc$dispatch("16533", new Object[]{this, Integer.valueOf(i), errCode, msg});
                                return;
                            }
                            ImLog.logFormatted(EnterConMomentLoader.TAG, "PRO_IM_OPEN", "FAIL: Request fail, code: " + i + ", errCode: " + errCode + ", msg:" + msg);
                        }

                        @Override
                        public void onStart() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16542")) {
                                ipChange.ipc$dispatch("16542", new Object[]{this});
                            }
                        }
                    }, EnterConMomentResponse.class);
        }
    }

    @Keep
    public static class EnterConMomentResponse extends BaseResponse<EnterConMomentData> {
    }

    @Keep
    public static class EnterConMomentData implements Serializable {
        public String code;
        public String cost;
        public JSONObject dataList;
        public String traceId;
    }
}
