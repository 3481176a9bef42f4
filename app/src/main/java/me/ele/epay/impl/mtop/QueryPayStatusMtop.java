/*
 * Asks the payment service for the batch status of one or more orders and reports it as a Status
 * value. RequestData serializes queryScene and tbOrderNos into the request data, and the anonymous
 * Params adds the fixed API name, version "1.0" and true ecode/session flags. send() calls
 * Mtop.request in the CASHIER environment, adding an extra JSONObject that holds payOptionCode.
 * The converter reads value.batchStatus from the raw JSON payload and maps it through Status.from,
 * returning FAILED whenever the payload, its value object or a known status code is missing.
 */
package me.ele.epay.impl.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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

public final class QueryPayStatusMtop {
    private static transient IpChange $ipChange;
    private static final String API = "mtop.alsc.payment.pay.query.status";
    private static final String VERSION = "1.0";
    @NonNull
    private final Callback<Status> callback;
    @NonNull
    private final Request request;
    /**
     * This code is not part of the serialized request data; it is only passed as the extra JSON
     * argument in send().
     */
    private final String payOptionCode;

    public QueryPayStatusMtop(@NonNull final RequestData data, @NonNull Callback<Status> callback, @NonNull String payOptionCode) {
        this.payOptionCode = payOptionCode;
        this.request = new Request(new Request.Params() {
            private static transient IpChange $ipChange;

            @Override
            @NonNull
            public Request.Data data() {
                if (AndroidInstantRuntime.support($ipChange, "34275")) {
                    Object[] args = {this};
                    return (Request.Data) $ipChange.ipc$dispatch("34275", args);
                }
                return data;
            }

            @Override
            @NonNull
            public String api() {
                return AndroidInstantRuntime.support($ipChange, "34271") ? (String) $ipChange.ipc$dispatch("34271", new Object[]{this}) : QueryPayStatusMtop.API;
            }

            @Override
            public boolean ecode() {
                if (AndroidInstantRuntime.support($ipChange, "34277")) {
                    return ((Boolean) $ipChange.ipc$dispatch("34277", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override
            public boolean session() {
                if (AndroidInstantRuntime.support($ipChange, "34280")) {
                    return ((Boolean) $ipChange.ipc$dispatch("34280", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override
            @NonNull
            public String version() {
                return AndroidInstantRuntime.support($ipChange, "34282") ? (String) $ipChange.ipc$dispatch("34282", new Object[]{this}) : QueryPayStatusMtop.VERSION;
            }
        });
        this.callback = callback;
    }

    public void send() {
        if (AndroidInstantRuntime.support($ipChange, "33592")) {
            $ipChange.ipc$dispatch("33592", new Object[]{this});
            return;
        }
        // Example: {"value":{"batchStatus":"S"}} maps to SUCCEEDED, {"value":{"batchStatus":"X"}}
        // maps to FAILED, and {} maps to FAILED because there is no value object.
        Converter2<Status, JSONObject> converter = rd -> {
            if (AndroidInstantRuntime.support($ipChange, "33583")) {
                return (Status) $ipChange.ipc$dispatch("33583", new Object[]{rd});
            } else if (rd == null) {
                return Status.FAILED;
            } else {
                JSONObject jsonObject = JsonUtil2.getJsonObject(rd, "value");
                if (jsonObject == null) {
                    return Status.FAILED;
                }
                return Status.from(JsonUtil2.getString(jsonObject, "batchStatus"));
            }
        };
        // The anonymous JSONObject fills itself with payOptionCode in an instance initializer, and
        // a new one is built on each send() call.
        Mtop.request(Env.CASHIER, this.request, Response.class, new ClassCaster(JSONObject.class), converter, this.callback, new JSONObject() {
            {
                put("payOptionCode", QueryPayStatusMtop.this.payOptionCode);
            }
        });
    }

    public static final class RequestData implements Request.Data, DataAvailability {
        private static transient IpChange $ipChange;
        @NonNull
        private final String value;

        /**
         * Both parameters go into one map, and it is serialized once, so value() returns the same
         * string on every call.
         */
        public RequestData(@NonNull String queryScene, @NonNull String tbOrderNos) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("queryScene", queryScene);
            hashMap.put("tbOrderNos", tbOrderNos);
            this.value = ReflectUtil.convertMapToDataStr(hashMap);
        }

        @Override
        @NonNull
        public String value() {
            if (AndroidInstantRuntime.support($ipChange, "33570")) {
                return (String) $ipChange.ipc$dispatch("33570", new Object[]{this});
            }
            return this.value;
        }

        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33566")) {
                return ((Boolean) $ipChange.ipc$dispatch("33566", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    /**
     * Each constant pairs the one-letter code sent by the server (value) with a readable label
     * (description): success, failure or unknown.
     */
    public enum Status {
        SUCCEEDED("S", "成功"),
        FAILED("F", "失败"),
        UNKNOWN("U", "未知");

        @NonNull
        public final String description;
        @NonNull
        public final String value;

        Status(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{value: " + this.value + ", description: " + this.description + "}";
        }

        /**
         * Looks through the constants in order and compares their codes with equals. A null or
         * unmatched input falls through to FAILED, so UNKNOWN is returned only for an exact "U".
         */
        @NonNull
        private static Status from(@Nullable String value) {
            for (Status status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return FAILED;
        }
    }

    /**
     * The payload is kept as a raw JSONObject, so the converter in send() does all field lookup
     * itself.
     */
    public static final class Response extends me.ele.epay.xele.mtop.Response<JSONObject> {
    }
}
