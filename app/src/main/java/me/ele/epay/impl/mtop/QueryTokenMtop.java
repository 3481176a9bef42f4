/*
 * Asks the payment service for a token tied to a prepay number and hands the result to a callback.
 * RequestData serializes prePayNo once, in its constructor, through buildValue. The anonymous
 * Params returns that data, the fixed API name and version "1.0", true ecode/session flags and,
 * unlike the default, the POST method. send() calls Mtop.request in the CASHIER environment, and
 * its converter copies token, actionCode and restPasswordAttempts from ResponseData into Data
 * without checking them. Data.available() returns true, so the callback receives the copied fields
 * as they are, including any nulls.
 */
package me.ele.epay.impl.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import me.ele.epay.observer.Converter2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.util.ReflectUtil;

public class QueryTokenMtop {
    private static transient IpChange $ipChange;
    private static final String API = "mtop.alsc.payment.pay.query.token";
    private static final String VERSION = "1.0";
    @NonNull
    private final Callback<Data> callback;
    @NonNull
    private final Request request;

    /**
     * The RequestData is kept by the anonymous Params, so data() returns the same instance for the
     * life of this object.
     */
    public QueryTokenMtop(@NonNull final RequestData data, @NonNull Callback<Data> callback) {
        this.request = new Request(new Request.Params() {
            private static transient IpChange $ipChange;

            @Override
            @NonNull
            public Request.Data data() {
                if (AndroidInstantRuntime.support($ipChange, "33567")) {
                    Object[] args = {this};
                    return (Request.Data) $ipChange.ipc$dispatch("33567", args);
                }
                return data;
            }

            // POST is chosen explicitly here, while every other Params value is a fixed constant.
            @Override
            public MethodEnum methodEnum() {
                if (AndroidInstantRuntime.support($ipChange, "33585")) {
                    return (MethodEnum) $ipChange.ipc$dispatch("33585", new Object[]{this});
                }
                return MethodEnum.POST;
            }

            @Override
            @NonNull
            public String api() {
                return AndroidInstantRuntime.support($ipChange, "33553") ? (String) $ipChange.ipc$dispatch("33553", new Object[]{this}) : QueryTokenMtop.API;
            }

            @Override
            public boolean ecode() {
                if (AndroidInstantRuntime.support($ipChange, "33575")) {
                    return ((Boolean) $ipChange.ipc$dispatch("33575", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override
            public boolean session() {
                if (AndroidInstantRuntime.support($ipChange, "33591")) {
                    return ((Boolean) $ipChange.ipc$dispatch("33591", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override
            @NonNull
            public String version() {
                return AndroidInstantRuntime.support($ipChange, "33600") ? (String) $ipChange.ipc$dispatch("33600", new Object[]{this}) : QueryTokenMtop.VERSION;
            }
        });
        this.callback = callback;
    }

    public void send() {
        if (AndroidInstantRuntime.support($ipChange, "33647")) {
            $ipChange.ipc$dispatch("33647", new Object[]{this});
            return;
        }
        // The converter does no filtering, and a field absent from the response stays null. For
        // example, a payload of {"token":"t"} gives Data with token "t", actionCode null and
        // restPasswordAttempts null.
        Converter2<Data, ResponseData> converter = td -> {
            if (AndroidInstantRuntime.support($ipChange, "33638")) {
                return (Data) $ipChange.ipc$dispatch("33638", new Object[]{td});
            }
            Data data = new Data();
            data.token = td.token;
            data.actionCode = td.actionCode;
            data.restPasswordAttempts = td.restPasswordAttempts;
            return data;
        };
        // The Response envelope, the ClassCaster target and the converter input all use
        // ResponseData, so these three types must change together.
        Mtop.request(Env.CASHIER, this.request, Response.class, new ClassCaster(ResponseData.class), converter, this.callback);
    }

    public static final class Response extends me.ele.epay.xele.mtop.Response<ResponseData> {
    }

    /**
     * This mirrors ResponseData field for field but has no parser annotations, so it is the form
     * handed to callers rather than parsed from JSON.
     */
    public static final class Data implements DataAvailability {
        private static transient IpChange $ipChange;
        public String actionCode;
        /**
         * restPasswordAttempts is a boxed Integer, so a missing count stays null instead of
         * becoming 0.
         */
        public Integer restPasswordAttempts;
        public String token;

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "33628")) {
                return (String) $ipChange.ipc$dispatch("33628", new Object[]{this});
            }
            return "{token: " + this.token + "actionCode: " + this.actionCode + "restPasswordAttempts: " + this.restPasswordAttempts + "}";
        }

        /**
         * This returns true whether or not a token is present, so callers must check token
         * themselves.
         */
        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33618")) {
                return ((Boolean) $ipChange.ipc$dispatch("33618", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    public static final class RequestData implements Request.Data, DataAvailability {
        private static transient IpChange $ipChange;
        @NonNull
        private final String value;

        /**
         * The constructor calls the instance method buildValue, so value is fixed once, when the
         * object is created.
         */
        public RequestData(@NonNull String prePayNo) {
            this.value = buildValue(prePayNo);
        }

        /**
         * Builds a map with the single key prePayNo and serializes it with the same ReflectUtil
         * helper used for the other request data in this package.
         */
        @NonNull
        String buildValue(@NonNull String prePayNo) {
            if (AndroidInstantRuntime.support($ipChange, "33726")) {
                return (String) $ipChange.ipc$dispatch("33726", new Object[]{this, prePayNo});
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("prePayNo", prePayNo);
            return ReflectUtil.convertMapToDataStr(hashMap);
        }

        @Override
        @NonNull
        public String value() {
            if (AndroidInstantRuntime.support($ipChange, "33731")) {
                return (String) $ipChange.ipc$dispatch("33731", new Object[]{this});
            }
            return this.value;
        }

        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33722")) {
                return ((Boolean) $ipChange.ipc$dispatch("33722", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    /**
     * Both the fastjson and Gson annotations name the same JSON keys, so either parser fills these
     * fields the same way, and each field may be null.
     */
    public static final class ResponseData implements DataAvailability {
        private static transient IpChange $ipChange;
        @JSONField(name = "actionCode")
        @SerializedName("actionCode")
        @Nullable
        public String actionCode;
        @JSONField(name = "restPasswordAttempts")
        @SerializedName("restPasswordAttempts")
        @Nullable
        public Integer restPasswordAttempts;
        @JSONField(name = "token")
        @SerializedName("token")
        @Nullable
        public String token;

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "33695")) {
                return (String) $ipChange.ipc$dispatch("33695", new Object[]{this});
            }
            return "{token: " + this.token + "actionCode: " + this.actionCode + "restPasswordAttempts: " + this.restPasswordAttempts + "}";
        }

        @Override
        public boolean available() {
            if (AndroidInstantRuntime.support($ipChange, "33690")) {
                return ((Boolean) $ipChange.ipc$dispatch("33690", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }
}
