/*
 * Sends a general mtop POST request described by a RequestCommonBody and returns the raw JSON
 * result to an EIMCommonCallBack. load copies the body's client fields into the builder, lets an
 * "api" entry in body.params replace the api name, adds every params entry and runs the request
 * with CommonResponse. On success the payload JSONObject is handed over unchanged. Errors are
 * packed into a JSONObject with code, errCode and errMsg before onFail is called.
 */
package me.ele.im.core.setting;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.EIMCommonLoader;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.MtopCallback;
import me.ele.im.mtop.MtopRequestSender.MtopRequestBuilder;

import mtopsdk.mtop.domain.MethodEnum;

public class IMCommonLoader implements EIMCommonLoader {
    /**
     * Patch hook: when a patch exists for a method id, the arguments go to ipc$dispatch and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;

    @Keep
    public static class CommonResponse extends BaseResponse<JSONObject> {
    }

    @Override
    public void load(RequestCommonBody body, final EIMCommonCallBack callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16458")) {
            ipChange.ipc$dispatch("16458", new Object[]{this, body, callback});
        } else if (callback != null && body != null) {
            MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder().setVersion("1.0").setNeedEcode(false).setNeedSession(false).setApiName(body.api).setMethod(MethodEnum.POST);
            builder.putParam("appVersion", body.appVersion).putParam("site", "eleme").putParam("appName", body.appName).putParam("appVersion", body.appVersion).putParam("domain", body.domain).putParam("sysType", body.sysType).putParam("deviceId", body.deviceId).putParam("sysType", body.sysType).putParam("startTime", body.startTime).putParam("userTypeCode", body.userTypeCode).putParam("sourceApp", body.sourceApp);
            // Example: a body.api of "a.b" with params {"api":"c.d"} sends the request to c.d. The
            // loop below also adds the "api" entry as a request parameter.
            if (body.params.get("api") != null) {
                builder.setApiName((String) body.params.get("api"));
            }
            // Each key is cast to String, so params must use String keys; values are passed as
            // they are stored.
            for (Object key : body.params.keySet()) {
                builder.putParam((String) key, body.params.get(key));
            }
            builder.build().execute(new MtopCallback<JSONObject>() {
                private static transient IpChange $ipChange;

                @Override
                public void onStart() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16582")) {
                        ipChange2.ipc$dispatch("16582", new Object[]{this});
                    }
                }

                @Override
                public void onSuccess(JSONObject data, String[] strArr) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16587")) {
                        ipChange2.ipc$dispatch("16587", new Object[]{this, data, strArr});
                        return;
                    }
                    // The payload is passed through without checking it for null or for a business
                    // code; the callback interprets it.
                    callback.onSuccess(data);
                }

                @Override
                public void onError(int code, String errCode, String errMsg) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16560")) {
                        ipChange2.ipc$dispatch("16560", new Object[]{this, code, errCode, errMsg});
                        return;
                    }
                    // Transport errors are turned into a JSONObject so the callback receives
                    // failures in one shape: the numeric code under "code" and the two strings as
                    // errCode and errMsg.
                    JSONObject fail = new JSONObject();
                    fail.put("code", Integer.valueOf(code));
                    fail.put("errCode", errCode);
                    fail.put("errMsg", errMsg);
                    callback.onFail(fail);
                }
            }, CommonResponse.class);
        }
    }
}
