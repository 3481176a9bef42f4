/*
 * Builds a POST request for the cashier consult mtop API and turns its reply into a single
 * PostBizData. The constructor wraps a RequestData in Request.Params that fix the method, API
 * name, version and the ecode and session flags. send() passes that request to Mtop.request with
 * the Response class, a caster to ResponseData, a converter and the stored callback. The converter
 * reads the reply's result string as a JSON array and keeps its first element, yielding null when
 * nothing usable comes back.
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.epay.observer.Converter2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.MethodEnum;

public final class PostConsult4eleMtop {
    private static final String TAG = "PostCashierConsult4eleMtop";
    //是否显示日志
    private static final boolean LOG = true;
    /**
     * API name and version are sent with every request built by this class.
     */
    private static final String API = "mtop.cashierplatform.raw.postCashierConsult4ele";
    private static final String VERSION = "1.0";

    /**
     * Built once in the constructor, so each call to send() passes the same Request object.
     */
    @NonNull
    private final Request request;
    @NonNull
    private final Callback<PostBizData> callback;

    /**
     * The constructor does not check requestData.available(); the Request receives the payload
     * whatever its state.
     */
    public PostConsult4eleMtop(@NonNull PostConsult4eleMtop.RequestData requestData, @NonNull Callback<PostBizData> callback) {
        request = new Request(new Request.Params() {
            @NonNull
            @Override
            public Request.Data data() {
                // Returns the payload as given; its value() string was already serialised when the
                // RequestData was constructed.
                return requestData;
            }

            @Override
            public MethodEnum methodEnum() {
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

            // Both the ecode and session flags are fixed to true for this API.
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
        WmLogger.log(TAG, "send");
        final Converter2<PostBizData, ResponseData> converter =
                data -> {
                    logI("---[send.Converter.from]-------------------------------------------------------------");
                    logI("---[send.Converter.from]---responseData---" + data);
                    // TextUtils.isEmpty treats both null and "" as empty, so either case ends in a
                    // null result.
                    if (TextUtils.isEmpty(data.result)) {
                        logW("---[send.Converter.from]---responseData.result-is-empty---");
                        return null;
                    }
                    try {
                        // The result field is itself a JSON string, so it is parsed a second time
                        // here, as an array of PostBizData.
                        final List<PostBizData> postPayDataList = JSON.parseArray(data.result, PostBizData.class);
                        if(postPayDataList == null) {
                            logW("---[send.Converter.from]---dataList-is-null---");
                            return null;
                        }
                        if(postPayDataList.isEmpty()) {
                            logW("---[send.Converter.from]---dataList-is-empty---");
                            return null;
                        }
                        // Only the first element is kept; with a result like "[{...},{...}]" the
                        // second object is dropped.
                        return postPayDataList.get(0);
                    } catch (Throwable t) {
                        logW("---[send.Converter.from]---jsonError---" + t);
                    }
                    return null;
                };
        // The ClassCaster narrows the raw response data to ResponseData before the converter runs.
        Mtop.request(Env.CASHIER, request, Response.class, new ClassCaster<>(ResponseData.class), converter, callback);
    }

    /**
     * Info-level messages go to LogUtils2.warn, and because LOG is true they are always emitted.
     */
    private static void logI(@NonNull String message) {
        if (LOG) LogUtils2.warn(TAG, message);
    }

    /**
     * Warnings go to LogUtils2.error.
     */
    private static void logW(@NonNull String message) {
        if (LOG) LogUtils2.error(TAG, message);
    }

    /**
     * Payload for the consult call; its availability and its fields both come from the same four
     * arguments.
     */
    public static final class RequestData extends PostRequestData {

        public RequestData(@Nullable String orderNos,
                           @Nullable String termNos,
                           @NonNull String redirectUrl,
                           @NonNull String payEntrance) {
            super(available(orderNos, termNos, redirectUrl, payEntrance),
                    buildFields(orderNos, termNos, redirectUrl, payEntrance));
        }

        /**
         * Empty or null order numbers and term numbers are left out of the map. redirectUrl and
         * payEntrance are always put, even when empty. The order numbers go under the key
         * checkoutOrderNos.
         */
        private static Map<String,String> buildFields(@Nullable String orderNos,
                                                      @Nullable String termNos,
                                                      @NonNull String redirectUrl,
                                                      @NonNull String payEntrance) {
            final HashMap<String, String> fields = new HashMap<>();
            if (!TextUtils.isEmpty(orderNos)) {
                fields.put("checkoutOrderNos", orderNos);
            }
            if (!TextUtils.isEmpty(termNos)) {
                fields.put("termNos", termNos);
            }
            fields.put("redirectUrl", redirectUrl);
            fields.put("payEntrance", payEntrance);
            return fields;
        }

        /**
         * Needs at least one of orderNos or termNos, plus a non-empty redirectUrl and payEntrance.
         * For example, ("", "T1", "u", "p") gives true, while (null, "", "u", "p") gives false
         * because both identifiers are empty.
         */
        public static boolean available(@Nullable String orderNos,
                                        @Nullable String termNos,
                                        @NonNull String redirectUrl,
                                        @NonNull String payEntrance) {
            final boolean orderNosInvalid = TextUtils.isEmpty(orderNos);
            final boolean termNosInvalid = TextUtils.isEmpty(termNos);
            final boolean redirectUrlInvalid = TextUtils.isEmpty(redirectUrl);
            final boolean payEntranceInvalid = TextUtils.isEmpty(payEntrance);
            return !(orderNosInvalid && termNosInvalid) &&
                    !redirectUrlInvalid &&
                    !payEntranceInvalid;
        }

    }

    public static final class Response extends me.ele.epay.xele.mtop.Response<ResponseData> {}

    /**
     * available() always returns true, so an empty or malformed result is only caught by the
     * converter in send().
     */
    public static final class ResponseData implements DataAvailability {
        @JSONField(name = "succeeded")
        @SerializedName("succeeded")
        boolean succeeded;

        @JSONField(name = "result")
        @SerializedName("result")
        @Nullable
        public String result;

        @NonNull
        @Override
        public String toString() {
            return "{succeeded: " + succeeded + ", result: " + result + "}";
        }

        @Override
        public boolean available() {
            return true;
        }
    }
}
