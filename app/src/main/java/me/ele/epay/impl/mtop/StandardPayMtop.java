/*
 * Builds and sends a standard-pay request for the API and version held in the constants, and turns
 * its reply into a target URL. RequestData packs the caller's JSON parameters, plus a device entry
 * and a fixed entrance value, into one data string when it is constructed. The constructor wraps
 * that data in a Request. send() hands the Request to Mtop.request together with a caster for
 * ResponseData and a converter that pulls resultData.webForm.targetUrl into a Data object for the
 * callback. Every call to send() reuses the same Request.
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.observer.Converter2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.xele.json.JsonUtil2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;
import me.ele.foundation.Device;

import mtopsdk.mtop.util.ReflectUtil;

public class StandardPayMtop {

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final class RequestData implements DataAvailability, Request.Data {

        @SuppressWarnings("NullableProblems")
        @NonNull
        private final String value;

        public RequestData(@NonNull JSONObject value) {
            // The data string is built once here, so later changes to the caller's JSONObject do
            // not reach value().
            this.value = buildValue(value);
        }

        @NonNull
        String buildValue(@NonNull JSONObject params) {
            JSONObject deviceExtra = new JSONObject();
            deviceExtra.put("deviceId", Device.getAppUUID());
            params.put("deviceExtra", deviceExtra);
            params.put("payEntrance", "ELE_APP");

            Map<String, String> data = new HashMap<>();
            data.put("standardPayParams", params.toString());
            return ReflectUtil.convertMapToDataStr(data);
        }

        @Override
        @NonNull
        public String value() {
            return value;
        }

        @Override
        public boolean available() {
            return true;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final class Response extends me.ele.epay.xele.mtop.Response<ResponseData> {
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final class ResponseData implements DataAvailability {
        // Read from the reply's resultData key under both fastjson and Gson naming. It may be
        // absent, which the converter in send() treats as no result.
        @Nullable
        @SuppressWarnings("NullableProblems")
        @JSONField(name = "resultData")
        @SerializedName("resultData")
        public JSONObject resultData;


        @Override
        public String toString() {
            return "{resultData: " + resultData + "}";
        }

        @Override
        public boolean available() {
            return true;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final class Data implements DataAvailability {

        // Set only by the converter in send(), which never stores an empty or null string here.
        public String targetUrl;

        @Override
        public boolean available() {
            // A Data without a URL counts as unavailable.
            return targetUrl != null;
        }

        @Override
        public String toString() {
            return "{targetUrl: " + targetUrl + "}";
        }
    }

    private static final String API = "mtop.alsc.trade.order.standardpay";
    private static final String VERSION = "1.0";

    @NonNull
    private final Request request;

    @NonNull
    private final Callback<Data> callback;

    public StandardPayMtop(@NonNull RequestData data, @NonNull Callback<Data> callback) {
        // The anonymous Params fixes the API name, the version and both flags to true, so
        // instances differ only in the data they carry.
        request = new Request(new Request.Params() {
            @Override
            @NonNull
            public Request.Data data() {
                return data;
            }

            @NonNull
            @Override
            public String api() {
                return API;
            }

            @Override
            public boolean ecode() {
                return true;
            }

            @Override
            public boolean session() {
                return true;
            }

            @NonNull
            @Override
            public String version() {
                return VERSION;
            }
        });
        this.callback = callback;
    }

    public void send() {
        // Extracts resultData.webForm.targetUrl from the response
        Converter2<Data, ResponseData> converter = (Converter2<Data, ResponseData>) data -> {
            if (!data.available()) {
                return null;
            }
            if (data.resultData == null) {
                return null;
            }
            final JSONObject alixPayJSONObject = JsonUtil2.getJsonObject(data.resultData, "webForm");
            if (alixPayJSONObject == null) {
                return null;
            }

            String targetUrl = JsonUtil2.getString(alixPayJSONObject, "targetUrl");
            if (TextUtils.isEmpty(targetUrl)) {
                return null;
            }

            Data wapsResult = new Data();
            wapsResult.targetUrl = targetUrl;

            return wapsResult;
        };
        // The caster is typed to ResponseData, the payload type of Response, and the converter
        // maps that payload to Data, the type the callback takes.
        Mtop.request(Env.BUY, request, Response.class, new ClassCaster<ResponseData>(ResponseData.class), converter, callback);
    }
}
