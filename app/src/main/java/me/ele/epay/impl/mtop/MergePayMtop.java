/*
 * Queries merge-pay info on the cashier environment and passes the unwrapped result to the
 * caller's callback. The constructor fixes the request parameters once: the api name, the version,
 * and the ecode and session flags set to true. These wrap a RequestData whose payload is built
 * when it is constructed. send() gives Mtop.request a converter from the wrapped response to the
 * inner MergePayMtopResponse.
 */
package me.ele.epay.impl.mtop;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.observer.Converter2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Env;
import me.ele.epay.xele.mtop.Mtop;
import me.ele.epay.xele.mtop.Request;

import mtopsdk.mtop.util.ReflectUtil;

public class MergePayMtop {

    private static final String API = "mtop.alsc.personal.queryMergePayInfo";

    /**
     * 接口版本号
     */
    private static final String VERSION = "1.0";
    @NonNull
    private final Request request;

    @NonNull
    private final Callback<MergePayMtopResponse> callback;

    public MergePayMtop(@NonNull RequestData requestData, @NonNull Callback<MergePayMtopResponse> callback) {
        request = new Request(new Request.Params() {
            @NonNull
            @Override
            public Request.Data data() {
                return requestData;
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

        Converter2<MergePayMtopResponse, MergePayMtopResponseWrap> converter = (Converter2<MergePayMtopResponse, MergePayMtopResponseWrap>) response -> {
            // An unavailable wrapper yields null instead of its inner response.
            if (!response.available()) {
                return null;
            }
            return response.getMergePayMtopResponse();
        };

        // Response.class is the envelope type to parse. The ClassCaster targets
        // MergePayMtopResponseWrap, which is also the converter's input type.
        Mtop.request(Env.CASHIER, request, Response.class, new ClassCaster(MergePayMtopResponseWrap.class), converter, callback);
    }

    /**
     * Empty subclass that binds the generic response to the wrapper type, so a concrete class
     * literal can be passed to Mtop.request.
     */
    public static final class Response extends me.ele.epay.xele.mtop.Response<MergePayMtopResponseWrap> {
    }

    public static final class RequestData implements DataAvailability, Request.Data {

        @NonNull
        private final String value;

        /**
         * The raw request string becomes the single "request" entry of a map. That map is
         * serialized once, here, so value() never rebuilds it.
         */
        public RequestData(@NonNull String request) {
            Map<String, String> params = new HashMap<>();
            params.put("request", request);
            value = ReflectUtil.convertMapToDataStr(params);
        }

        @NonNull
        @Override
        public String value() {
            return value;
        }

        @Override
        public boolean available() {
            // Always true, because the payload is fixed at construction.
            return true;
        }
    }
}
