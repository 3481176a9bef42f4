/*
 * Sends the cashier call that confirms which pay option, and optionally which promotion, the user
 * selected, and hands the first business record of the reply to a callback. RequestData packs the
 * order number and a selected-option list into a field map for PostRequestData. send() installs a
 * converter that parses the reply's result string as a JSON array of PostBizData and keeps only
 * element 0. The HTTP method is read from SubmitSelectPostSwitch each time the request asks for
 * it, so it can differ between sends. Logging goes through two private helpers gated by a
 * constant.
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.epay.observer.Converter2;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.impl.config.SubmitSelectPostSwitch;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;

import mtopsdk.mtop.domain.MethodEnum;

public final class PostConfirmSelectPayOption4eleMtop {

    private static final String TAG = "ConfirmSelectPayOption4eleMtop";

    private static final boolean LOG = true;

    /**
     * API name and version are fixed constants returned by the Request.Params below.
     */
    private static final String API = "mtop.cashierplatform.raw.confirmSelectPayOption4ele";

    private static final String VERSION = "1.0";

    @NonNull
    private final Request request;

    @NonNull
    private final Callback<PostBizData> callback;

    public PostConfirmSelectPayOption4eleMtop(
            @NonNull RequestData data,
            @NonNull Callback<PostBizData> callback) {
        request = new Request(new Request.Params() {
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

            @Override
            public boolean session() {
                return true;
            }

            @Override
            public boolean ecode() {
                return true;
            }


            // Evaluated when the Request queries it, not at construction, so the current switch
            // state is used.
            @Override
            public MethodEnum methodEnum() {

                boolean isDowngradeGet = SubmitSelectPostSwitch.getInstance().isSubmitSelectUsePost();
                logI("---[PostConfirmSelectPayOption4eleMtop.Constructor.methodEnum]---isDowngrade-" + isDowngradeGet);
                // When the switch reports true, the default method from Request.Params is used;
                // when false, POST is forced.
                if (isDowngradeGet) {
                    return super.methodEnum();
                }

                return MethodEnum.POST;
            }
        });
        this.callback = callback;

    }

    /**
     * Each call builds a fresh converter; the request and callback are shared across calls.
     */
    public void send() {

        // Maps the raw PostResponseData to the single PostBizData the callback expects, returning
        // null on any empty or unparsable result.
        Converter2<PostBizData, PostResponseData> from = responseData -> {


            logI("---[send.Converter.from]-------------------------------------------------------------");
            logI("---[send.Converter.from]---responseData---" + responseData);


            // responseData is dereferenced outside the try, so only parsing failures below are
            // caught; a null or "" result yields null.
            if (TextUtils.isEmpty(responseData.result)) {
                logW("---[send.Converter.from]---responseData.result-is-empty---");
                return null;
            }


            try {

                // result is itself a JSON array string, for example [{...},{...}], parsed into
                // PostBizData items.
                List<PostBizData> list = JSON.parseArray(responseData.result, PostBizData.class);

                if (list == null) {
                    logW("---[send.Converter.from]---dataList-is-null---");
                    return null;
                }

                if (list.isEmpty()) {
                    logW("---[send.Converter.from]---dataList-is-empty---");
                    return null;
                }

                // Only the first record is kept; any further elements are dropped.
                return list.get(0);
            } catch (Throwable e) {
                logW("---[send.Converter.from]---jsonError---" + e);
                return null;
            }


        };


        Mtop.request(
                Env.CASHIER,
                request,
                Response.class,
                new ClassCaster<>(PostResponseData.class),
                from,
                callback);
    }


    /**
     * LOG is a true constant, so messages always reach LogUtils2; logI writes at warn level and
     * logW at error level.
     */
    private static void logI(@NonNull String msg) {
        if (LOG) {
            LogUtils2.warn(TAG, msg);
        }
    }

    private static void logW(@NonNull String msg) {
        if (LOG) {
            LogUtils2.error(TAG, msg);
        }
    }


    // request data and mtop response data and mtop response

    public static final class RequestData extends PostRequestData {

        /**
         * Shorter form with no pay option id; it passes null, which buildSelectedPayOptionList
         * treats like an empty id and omits.
         */
        public RequestData(
                @NonNull String cashierOrderNo, @NonNull String selectedPayOptionCode, @Nullable String selectedPromotionCode) {
            super(true, buildFields(cashierOrderNo, selectedPayOptionCode, selectedPromotionCode, null), false);
        }

        public RequestData(
                @NonNull String cashierOrderNo, @NonNull String selectedPayOptionCode, @Nullable String selectedPromotionCode, @Nullable String selectedPayOptionId) {
            super(true, buildFields(cashierOrderNo, selectedPayOptionCode, selectedPromotionCode, selectedPayOptionId), false);
        }

        /**
         * Produces exactly two entries; selectedPayOptionList is a JSON string, not a nested
         * object.
         */
        private static Map<String, String> buildFields(
                @NonNull String cashierOrderNo,
                @NonNull String selectedPayOptionCode,
                @Nullable String selectedPromotionCode,
                @Nullable String selectedPayOptionId
        ) {
            Map<String, String> fields = new HashMap<>();
            fields.put("cashierOrderNo", cashierOrderNo);
            fields.put("selectedPayOptionList", buildSelectedPayOptionList(selectedPayOptionCode, selectedPromotionCode, selectedPayOptionId));
            return fields;
        }

        /**
         * is like
         * "["{"selectedPayOptionCode":"xxx","selectedPayOptionId":"ooo"}"]"
         */
        @NonNull
        private static String buildSelectedPayOptionList(
                @NonNull String payOptionCode,
                @Nullable String selectedPromotionCode,
                @Nullable String payOptionId) {
            JSONObject json = new JSONObject();
            json.put("selectedPayOptionCode", payOptionCode);
            // TextUtils.isEmpty skips both null and "", so optional keys are present only when
            // they have content.
            if (!TextUtils.isEmpty(payOptionId)) {
                json.put("selectedPayOptionId", payOptionId);
            }
            // A promotion code is sent as a one-element array, for example
            // "selectedPromotionCode":["P1"].
            if (!TextUtils.isEmpty(selectedPromotionCode)) {
                JSONArray array = new JSONArray();
                array.add(selectedPromotionCode);
                json.put("selectedPromotionCode", array);
            }

            // The object is serialized first and added as a string, so the result is
            // double-encoded: code "A" with no id or promotion gives
            // ["{\"selectedPayOptionCode\":\"A\"}"].
            JSONArray array = new JSONArray();
            array.add(json.toJSONString());
            return array.toJSONString();
        }

    }

    /**
     * Concrete subclass so Response.class carries PostResponseData as its payload type for
     * Mtop.request.
     */
    public static final class Response extends me.ele.epay.xele.mtop.Response<PostResponseData> {
    }
}
