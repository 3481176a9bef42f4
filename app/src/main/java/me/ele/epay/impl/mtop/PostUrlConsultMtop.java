/*
 * Asks the cashier service for a cashier URL and passes the result to a caller's callback.
 * RequestData puts one consultParams string into a serialized data string. The anonymous
 * Request.Params built in the constructor returns that data together with the fixed API name,
 * version "1.0" and ecode/session flags set to true. send() gives the request to Mtop.request in
 * the CASHIER environment, and its converter turns the ResponseData payload into a Data object, or
 * into null when no usable cashierUrl came back. The request is built once per instance, so create
 * a new instance for each consult and then call send().
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import me.ele.epay.observer.Converter2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.xele.json.JsonUtil2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;

import mtopsdk.mtop.util.ReflectUtil;

public class PostUrlConsultMtop {
    /**
     * Each guarded method first asks AndroidInstantRuntime whether this field supports its id; if
     * it does, the call is dispatched through the field and that result is returned instead of the
     * code below, and the same pattern repeats in every nested class.
     */
    private static transient IpChange $ipChange;
    private static final String API = "mtop.alsc.trade.order.postCashierUrlConsult";
    private static final String VERSION = "1.0";
    /**
     * Receives whatever the converter in send() produces, which is a Data object or null.
     */
    @NonNull
    private final Callback<Data> callback;
    @NonNull
    private final Request request;

    /**
     * The anonymous Params keeps the given RequestData, so every data() call returns that same
     * instance and its value is serialized only once.
     */
    public PostUrlConsultMtop(@NonNull final RequestData data, @NonNull Callback<Data> callback) {
        this.request = new Request(new Request.Params() {
            private static transient IpChange $ipChange;

            @Override
            @NonNull
            public Request.Data data() {
                if (AndroidInstantRuntime.support($ipChange, "33701")) {
                    Object[] args = {this};
                    return (Request.Data) $ipChange.ipc$dispatch("33701", args);
                }
                return data;
            }

            @Override
            @NonNull
            public String api() {
                return AndroidInstantRuntime.support($ipChange, "33692") ? (String) $ipChange.ipc$dispatch("33692", new Object[]{this}) : PostUrlConsultMtop.API;
            }

            // Both ecode() and session() are fixed to true for this API; what they turn on is
            // decided by Request and Mtop.
            @Override
            public boolean ecode() {
                if (AndroidInstantRuntime.support($ipChange, "33707")) {
                    return ((Boolean) $ipChange.ipc$dispatch("33707", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override
            public boolean session() {
                if (AndroidInstantRuntime.support($ipChange, "33709")) {
                    return ((Boolean) $ipChange.ipc$dispatch("33709", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override
            @NonNull
            public String version() {
                return AndroidInstantRuntime.support($ipChange, "33714") ? (String) $ipChange.ipc$dispatch("33714", new Object[]{this}) : PostUrlConsultMtop.VERSION;
            }
        });
        this.callback = callback;
    }

    public void send() {
        if (AndroidInstantRuntime.support($ipChange, "33680")) {
            $ipChange.ipc$dispatch("33680", new Object[]{this});
            return;
        }
        // This converter is the only place the raw payload becomes Data, so any rule about which
        // responses count as usable belongs here.
        Converter2<Data, ResponseData> converter = responseData -> {
            if (AndroidInstantRuntime.support($ipChange, "33671")) {
                return (Data) $ipChange.ipc$dispatch("33671", new Object[]{responseData});
            } else if (!responseData.available()) {
                return null;
            } else {
                if (responseData.resultData == null) {
                    return null;
                }
                // cashierModel is optional and may stay null, while cashierUrl is required. For
                // example, resultData {"cashierUrl":""} gives null, and {"cashierUrl":"u"} gives
                // Data with cashierModel null.
                String cashierModel = JsonUtil2.getString(responseData.resultData, "cashierModel");
                String cashierUrl = JsonUtil2.getString(responseData.resultData, "cashierUrl");
                if (TextUtils.isEmpty(cashierUrl)) {
                    return null;
                }
                Data data = new Data();
                data.cashierModel = cashierModel;
                data.cashierUrl = cashierUrl;
                // The error fields come from the top level of the payload, not from resultData,
                // and they are copied even when a URL is present.
                data.errorCode = responseData.errorCode;
                data.errorMsg = responseData.errorMsg;
                return data;
            }
        };
        // Response is the envelope class whose payload type is ResponseData, which matches both
        // the ClassCaster target and the converter's input type.
        Mtop.request(Env.CASHIER, this.request, Response.class, new ClassCaster(ResponseData.class), converter, this.callback);
    }

    public static final class RequestData implements Request.Data, DataAvailability {
        private static transient IpChange $ipChange;
        @NonNull
        private final String value;

        /**
         * The map holds exactly one key, consultParams, and the string is serialized right away in
         * the constructor.
         */
        public RequestData(@NonNull String consultParams) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("consultParams", consultParams);
            this.value = ReflectUtil.convertMapToDataStr(hashMap);
        }

        @Override
        @NonNull
        public String value() {
            if (AndroidInstantRuntime.support($ipChange, "33548")) {
                return (String) $ipChange.ipc$dispatch("33548", new Object[]{this});
            }
            return this.value;
        }

        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33540")) {
                return ((Boolean) $ipChange.ipc$dispatch("33540", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    /**
     * Every field carries both fastjson and Gson name annotations with the same JSON keys, so
     * either parser fills it the same way.
     */
    public static final class ResponseData implements DataAvailability {
        private static transient IpChange $ipChange;
        @JSONField(name = "errorCode")
        @SerializedName("errorCode")
        @Nullable
        public String errorCode;
        @JSONField(name = "errorMsg")
        @SerializedName("errorMsg")
        @Nullable
        public String errorMsg;
        @JSONField(name = "resultData")
        @SerializedName("resultData")
        @Nullable
        public JSONObject resultData;

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "33737")) {
                return (String) $ipChange.ipc$dispatch("33737", new Object[]{this});
            }
            return "{resultData: " + this.resultData + ", errorCode: " + this.errorCode + ", errorMsg: " + this.errorMsg + "}";
        }

        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33735")) {
                return ((Boolean) $ipChange.ipc$dispatch("33735", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    /**
     * This concrete subclass fixes the generic payload type, so a plain Class object can be passed
     * to Mtop.request.
     */
    public static final class Response extends me.ele.epay.xele.mtop.Response<ResponseData> {
    }

    /**
     * Data objects built by the converter always hold a non-empty cashierUrl, so available() is
     * true for every Data that reaches the callback.
     */
    public static final class Data implements DataAvailability {
        private static transient IpChange $ipChange;
        public String cashierModel;
        public String cashierUrl;
        @Nullable
        public String errorCode;
        @Nullable
        public String errorMsg;

        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33723")) {
                return ((Boolean) $ipChange.ipc$dispatch("33723", new Object[]{this})).booleanValue();
            }
            return this.cashierUrl != null;
        }

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "33727")) {
                return (String) $ipChange.ipc$dispatch("33727", new Object[]{this});
            }
            return "{cashierModel: " + this.cashierModel + ", cashierUrl: " + this.cashierUrl + ", errorCode: " + this.errorCode + ", errorMsg: " + this.errorMsg + "}";
        }
    }
}
