/*
 * Sends the cashier submit-pay mtop request and hands back the first object of the JSON array
 * carried in the reply's result string. The constructor fixes the request params, and send()
 * passes them to Mtop.request with a converter and the stored callback. The HTTP method is read
 * from SubmitSelectPostSwitch each time methodEnum() is called, not once at construction. Data
 * extends JSONObject, so every key of the returned object is kept without a fixed schema.
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.epay.observer.Converter2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.impl.config.SubmitSelectPostSwitch;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.MethodEnum;

public final class PostSubmitPay4eleMtop {
    private static final String TAG = "PostCashierSubmitPay4eleMtop";
    private static final boolean LOG = true;
    private static final String API = "mtop.cashierplatform.raw.submitPay4ele";
    private static final String VERSION = "1.0";

    @NonNull
    private final Request request;
    @NonNull
    private final Callback<Data> callback;

    public PostSubmitPay4eleMtop(@NonNull RequestData data,
                                 @NonNull Callback<Data> callback) {
        request = new Request(new Request.Params() {
            @NonNull
            @Override
            public Request.Data data() {
                return data;
            }

            @Override
            public MethodEnum methodEnum() {
                // The switch is queried again on every call, so changes to it affect later
                // requests as well.
                final boolean isDowngrade = SubmitSelectPostSwitch.getInstance().isSubmitSelectUsePost();
                logI("---[PostSubmitPay4eleMtop.Constructor.methodEnum]---isDowngrade-" + isDowngrade);
                WmLogger.log(TAG,  "PostSubmitPay4eleMtop isDowngrade="+isDowngrade);
                // When the switch returns true, the method falls back to what Request.Params
                // itself returns; otherwise POST is used.
                if (isDowngrade) return super.methodEnum();
                return MethodEnum.POST;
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

            @Override
            public boolean ecode() {
                return true;
            }

            @Override
            public boolean session() {
                return true;
            }
        });
        this.callback = callback;
    }

    public void send() {
        // Same steps as the consult converter: an empty result, a null or empty list, or a parse
        // error each give null.
        final Converter2<Data, ResponseData> converter = data -> {
            logI("---[send.Converter.from]-------------------------------------------------------------");
            logI("---[send.Converter.from]---responseData---" + data);
            if (TextUtils.isEmpty(data.result)) {
                logW("---[send.Converter.from]---responseData.result-is-empty---");
                return null;
            }
            try {
                // Each array element becomes a Data, which keeps all of its JSON keys as map
                // entries.
                final List<Data> postPayDataList = JSON.parseArray(data.result, Data.class);
                if(postPayDataList == null) {
                    logW("---[send.Converter.from]---dataList-is-null---");
                    return null;
                }
                if(postPayDataList.isEmpty()) {
                    logW("---[send.Converter.from]---dataList-is-empty---");
                    return null;
                }
                // Only the first submit result is returned; any further elements are dropped.
                return postPayDataList.get(0);
            } catch (Throwable t) {
                // Parse errors are only logged, so the converter returns null and no exception
                // reaches the caller.
                logW("---[send.Converter.from]---jsonError---" + t);
            }
            return null;
        };
        Mtop.request(Env.CASHIER, request, Response.class, new ClassCaster<>(ResponseData.class), converter, callback);
    }

    private static void logI(@NonNull String message) {
        if (LOG) LogUtils2.warn(TAG, message);
    }

    private static void logW(@NonNull String message) {
        if (LOG) LogUtils2.error(TAG, message);
    }

    public static final class RequestData extends PostRequestData {

        public RequestData(@NonNull String cashierOrderNo,
                           @NonNull String payCurrency,
                           long payAmount,
                           @NonNull String payToolPayVOList,
                           @NonNull String payEntrance) {
            // Availability is always true, and the arguments are not checked for emptiness.
            super(true, buildFields(cashierOrderNo, payCurrency, payAmount, payToolPayVOList, payEntrance));
        }

        private static Map<String, String> buildFields(@NonNull String cashierOrderNo,
                                                       @NonNull String payCurrency,
                                                       long payAmount,
                                                       @NonNull String payToolPayVOList,
                                                       @NonNull String payEntrance) {
            final HashMap<String, String> fields = new HashMap<>();
            fields.put("cashierOrderNo", cashierOrderNo);
            fields.put("actualPayCurrency", payCurrency);
            // The amount is sent as its decimal string, so 1250 becomes "1250".
            fields.put("actualPayAmount", String.valueOf(payAmount));
            fields.put("payToolPayVOList", payToolPayVOList);
            fields.put("payEntrance", payEntrance);
            return fields;
        }
    }

    /**
     * available() always returns true, so any parsed element counts as usable data.
     */
    public static final class Data extends JSONObject implements DataAvailability {
        @Override
        public boolean available() {
            return true;
        }
    }

    public static final class Response extends me.ele.epay.xele.mtop.Response<ResponseData> {}

    /**
     * The converter reads only the result string from this type; available() always returns true.
     */
    public static final class ResponseData implements DataAvailability {
        @JSONField(name = "result")
        @SerializedName("result")
        @Nullable
        public String result;

        @Override
        public boolean available() {
            return true;
        }
    }
}
