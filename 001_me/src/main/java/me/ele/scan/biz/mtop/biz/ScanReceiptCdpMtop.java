/*
 * Sends one GET request, with no session and no ecode, that asks which content is configured for a
 * fixed space code, and reduces the reply to a single enabled flag. The constructor fixes the
 * request spec around a RequestData whose JSON is built once, in its constructor, from the address
 * service. query() hands that spec to MtopHelper together with a converter that runs parseResponse
 * on the ResponseData2 payload, and the EnabledData it yields goes to the listener. The nested
 * types are the request body, the raw response fields and the flag result, and a few private
 * helpers route logging under one tag.
 */
package me.ele.scan.biz.mtop.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.BaseApplication;
import me.ele.base.network.MtopInitializer;
import me.ele.scan.biz.mtop.util.EnvConfig;
import me.ele.scan.biz.mtop.util.MtopHelper;
import me.ele.scan.biz.mtop.util.MtopListener2;
import me.ele.scan.biz.mtop.util.MtopRequest2;
import me.ele.scan.biz.mtop.util.Response;
import me.ele.scan.util.function.Converter2;
import me.ele.scan.util.function.Validatable;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.typed.ClassCaster;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;

public final class ScanReceiptCdpMtop {
    private static final String API_NAME = "mtop.alsc.kbtcdp.ele.queryBySpaceCode";
    private static final String VERSION = "1.0";

    @NonNull
    private final MtopRequest2 requester;

    @NonNull
    private final MtopListener2<EnabledData> callback;

    /**
     * The anonymous spec captures requestData and returns that same object from getBody, so each
     * query() on this instance sends the JSON fixed when the RequestData was constructed; to send
     * fresh address values, build a new RequestData and a new ScanReceiptCdpMtop.
     */
    public ScanReceiptCdpMtop(@NonNull RequestData requestData, @NonNull MtopListener2<EnabledData> listener) {
        this.requester = new MtopRequest2(new MtopRequest2.RequestSpec() {

            @Override
            @NonNull
            public String getApiName() {
                return API_NAME;
            }

            @Override
            @NonNull
            public String getVersion() {
                return VERSION;
            }

            @Override
            public boolean isNeedSession() {
                return false;
            }

            @Override
            public boolean isNeedEcode() {
                return false;
            }

            @Override
            public MethodEnum getMethod() {
                return MethodEnum.GET;
            }

            @Override
            @NonNull
            public MtopRequest2.RequestBody2 getBody() {
                return requestData;
            }
        });
        this.callback = listener;
    }

    public void query() {
        // The converter's type arguments put the result type first and the payload type second: it
        // takes a ResponseData2 and returns the EnabledData that the MtopListener2<EnabledData>
        // callback is typed for.
        Converter2<EnabledData, ResponseData2> converter = (responseData) -> {
            return ScanReceiptCdpMtop.parseResponse(responseData);
        };
        // MyResponse binds the envelope's payload to ResponseData2, and the ClassCaster names that
        // same class for the converter's input.
        MtopHelper.request(EnvConfig.DEFAULT_CONFIG, this.requester, MyResponse.class, new ClassCaster<>(ResponseData2.class), converter, this.callback);
    }

    // Enabled when the first ad info carries a non-empty space object list.
    private static EnabledData parseResponse(ResponseData2 responseData) {
        // A missing adInfoList yields null, not an EnabledData with enabled false, so the
        // converter's output can be null and callers must tell the two cases apart.
        if (responseData.adInfoList == null) {
            return null;
        }
        EnabledData enabledData = new EnabledData();
        // Any failure while reading the array, such as a first element that is not an object, is
        // logged and swallowed, and the flag stays false. For example, [{"spaceObjectList":[{}]}]
        // gives true, and both [] and [{"spaceObjectList":[]}] give false.
        try {
            if (!responseData.adInfoList.isEmpty()) {
                JSONObject object = responseData.adInfoList.getJSONObject(0);
                if (object != null) {
                    JSONArray list = object.getJSONArray("spaceObjectList");
                    if (list != null && !list.isEmpty()) {
                        enabledData.enabled = true;
                    }
                }
            }
        } catch (Throwable e) {
            logError("send.converter", LogEntry.of("error", e));
        }

        return enabledData;
    }

    /**
     * Builds the whole request body eagerly in its constructor, which reads AddressService through
     * BaseApplication, so it should only be constructed once that service is available.
     */
    public static final class RequestData implements MtopRequest2.RequestBody2, Validatable {
        @NonNull
        private final String requestJson;

        public RequestData() {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            jsonArray.add("ALSC_ELESCANCODEPAGE_TICKETENTRANCE");
            // spaceCodeList and extInfo are stored as JSON text inside the outer object, so the
            // final string nests serialized JSON, for example "spaceCodeList":"[\"ALSC_...\"]"
            // rather than a real array.
            jsonObject.put("spaceCodeList", jsonArray.toJSONString());

            JSONObject extInfo = new JSONObject();
            extInfo.put("bizDomain", "ELE");
            extInfo.put("userAgent", MtopInitializer.buildGatewayToken());

            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            String block = addressService.getDetailAddress();
            String id = addressService.getPoiId();
            StringBuilder cids = new StringBuilder();
            // Each value is followed by a comma and a missing value becomes empty: block "A" with
            // id "7" gives "A,7,", and both null give ",,".
            cids.append(block != null ? block : "").append(",").append(id != null ? id : "").append(",");

            extInfo.put("cityIds", cids.toString());
            jsonObject.put("extInfo", extInfo.toJSONString());

            this.requestJson = jsonObject.toJSONString();
            // Only the length of the body is logged, not its content, which includes the address
            // and the gateway token.
            logInfo("RequestData", buildLogEntry("value.length", this.requestJson.length()));
        }

        @Override
        @NonNull
        public String getRequestJson() {
            return this.requestJson;
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    public static final class ResponseData2 implements Validatable {

        /**
         * The fields are public and nullable, filled by whichever JSON library maps the response;
         * the duplicate fastjson and Gson annotations keep the same wire names under either.
         */
        @JSONField(name = "resultCode")
        @SerializedName("resultCode")
        @Nullable
        public String resultCode;

        @JSONField(name = "resultDesc")
        @SerializedName("resultDesc")
        @Nullable
        public String resultDesc;

        @JSONField(name = "adInfoList")
        @SerializedName("adInfoList")
        @Nullable
        public JSONArray adInfoList;

        @Override
        @NonNull
        public String toString() {
            return "ResponseData{" +
                    "adInfoList=" + adInfoList +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    '}';
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    public static final class MyResponse extends Response<ResponseData2> {
    }

    public static final class EnabledData implements Validatable {
        /**
         * Starts false, so a response whose lists are empty or unreadable still produces a usable
         * object that reads as disabled.
         */
        public boolean enabled = false;

        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "enabled=" + enabled +
                    '}';
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    private static final String TAG = "ScanReceiptCdpMtop";

    private static LogEntry buildLogEntry(String name, Object value) {
        return Logger2.entry(name, value);
    }

    /**
     * Info messages go out at verbose level and errors at warn level, each with structured
     * LogEntry fields under TAG.
     */
    private static void logInfo(String message, LogEntry entry, LogEntry... entries) {
        Logger2.verboseFields(TAG, message, entry, entries);
    }

    private static void logError(String message, LogEntry entry, LogEntry... entries) {
        Logger2.warnFields(TAG, message, entry, entries);
    }
}
