/*
 * Sends one payment-password verification call to the cashier backend and hands its decoded result
 * to a caller-supplied callback. The caller builds a RequestData (serialized to a JSON string
 * once, at construction), passes it with the callback to the constructor, and then calls send().
 * The constructor fixes the API name, version and request flags in a Request, so each instance
 * describes exactly one request. Mtop.request decodes the reply as Response, casts its payload to
 * ResponseData and passes it through an identity converter, so the callback receives ResponseData
 * as decoded.
 */
package me.ele.epay.impl.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;

public final class PasswordVerifyMtop {

    /**
     * Backend API name and version, returned unchanged by the Request.Params built in the
     * constructor.
     */
    private static final String API = "mtop.alsc.payment.pay.verify";

    private static final String VERSION = "1.0";

    @NonNull
    private final Request request;

    @NonNull
    private final Callback<ResponseData> callback;

    public PasswordVerifyMtop(@NonNull RequestData data, @NonNull Callback<ResponseData> callback) {
        // The anonymous Params captures data and the constants, so every value it reports is fixed
        // once the object is built.
        this.request = new Request(new Request.Params() {
            @NonNull
            @Override
            public Request.Data data() {
                return data;
            }

            @NonNull
            @Override
            public String api() {
                return API;
            }

            @NonNull
            @Override
            public String version() {
                return VERSION;
            }

            // Both flags are hard-wired to true for this call; nothing passed in can change them.
            @Override
            public boolean session() {
                return true;
            }

            @Override
            public boolean ecode() {
                return true;
            }
        });

        this.callback = callback;
    }

    /**
     * Can be called more than once; each call reuses the same Request and callback.
     */
    public void send() {
        // The identity converter means the value given to callback is the same ResponseData
        // instance produced by the ClassCaster step.
        Mtop.request(
                Env.CASHIER,
                request,
                Response.class,
                new ClassCaster<>(ResponseData.class),
                data -> data,
                callback);
    }

    // request data and mtop response data and mtop response

    public static final class RequestData
            implements DataAvailability, Request.Data {

        @NonNull
        private final String value;

        /**
         * All five inputs go into a single JSON object; there is no check for empty strings.
         */
        public RequestData(
                @NonNull String payOption,
                @NonNull String prePayNo,
                @NonNull String payPassword,
                @NonNull String token,
                @NonNull boolean isDefaultSign) {
            // A HashMap is used, so the key order in the resulting JSON is not fixed.
            Map<String, Object> d = new HashMap<>();
            d.put("payOption", payOption);
            d.put("prePayNo", prePayNo);
            d.put("payPassword", payPassword);
            d.put("token", token);
            // isDefaultSign is sent under the key signAgreement as a JSON boolean, for example
            // "signAgreement":true, not as a string.
            d.put("signAgreement", isDefaultSign);
            // Serialized once here, so value() returns the same string on every call and later
            // changes to the inputs cannot affect it.
            this.value = JSON.toJSONString(d);
        }

        @NonNull
        @Override
        public String value() {
            return value;
        }

        /**
         * Always reports the data as available.
         */
        @Override
        public boolean available() {
            return true;
        }
    }

    /**
     * Each field's JSON and Gson names match the field name, so either library maps the same reply
     * keys.
     */
    public static final class ResponseData implements DataAvailability {

        public static final String SUCCESS = "SUCCESS";

        @JSONField(name = "payStatus")
        @SerializedName("payStatus")
        @Nullable
        public String payStatus;

        @JSONField(name = "actionCode")
        @SerializedName("actionCode")
        @Nullable
        public String actionCode;

        @JSONField(name = "actionDesc")
        @SerializedName("actionDesc")
        @Nullable
        public String actionDesc;

        @JSONField(name = "errorCode")
        @SerializedName("errorCode")
        @Nullable
        public String errorCode;

        @JSONField(name = "errorMsg")
        @SerializedName("errorMsg")
        @Nullable
        public String errorMsg;

        @JSONField(name = "token")
        @SerializedName("token")
        @Nullable
        public String token;

        /**
         * Primitive fields stay 0 when the key is missing from the reply, so a missing
         * restPasswordAttempts reads the same as zero attempts left.
         */
        @JSONField(name = "totalAmount")
        @SerializedName("totalAmount")
        public long totalAmount;

        /**
         * 密码剩余输入次数
         */
        @JSONField(name = "restPasswordAttempts")
        @SerializedName("restPasswordAttempts")
        public int restPasswordAttempts;

        /**
         * 支付密码锁定剩余时间
         */
        @JSONField(name = "paymentPwdLockRemainTime")
        @SerializedName("paymentPwdLockRemainTime")
        public int paymentPwdLockRemainTime;

        @JSONField(name = "payResultTips")
        @SerializedName("payResultTips")
        @Nullable
        public String payResultTips;

        /**
         * Lists all ten fields in declaration order; null strings print as "null".
         */
        @Override
        public String toString() {
            return "{"
                    + "payStatus: " + payStatus + ", "
                    + "actionCode: " + actionCode + ", "
                    + "actionDesc: " + actionDesc + ", "
                    + "errorCode: " + errorCode + ", "
                    + "errorMsg: " + errorMsg + ", "
                    + "token: " + token + ", "
                    + "totalAmount: " + totalAmount + ", "
                    + "restPasswordAttempts: " + restPasswordAttempts + ", "
                    + "paymentPwdLockRemainTime: " + paymentPwdLockRemainTime + ", "
                    + "payResultTips: " + payResultTips
                    + "}";
        }

        @Override
        public boolean available() {
            return true;
        }
    }

    /**
     * The empty subclass fixes the generic argument, so Response.class can serve as a concrete
     * type token despite erasure.
     */
    public static final class Response extends me.ele.epay.xele.mtop.Response<ResponseData> {
    }
}
