/*
 * Sends the "cancelPayOrder" operation for one order to the mtop.order.doOp API (version 3.0) and
 * models its reply. request calls buildRequest, which gets its data string from buildData, then
 * passes the finished MtopRequest to MtopManager.asyncRequest together with OutDo.class. The reply
 * is parsed into OutDo, whose data field holds a DoOpResult. Callers can get that typed payload
 * back from any BaseOutDo with DoOpResult.from. No mutable state is shared; each call builds a
 * fresh request from the constants and its arguments.
 */
package me.ele.orderlist.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import android.text.TextUtils;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.StringUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public final class DoOp {
    private static final String TAG = "DoOp";
    private static final boolean LOG = true;

    private static final String API = "mtop.order.doOp";
    private static final String VERSION = "3.0";

    /**
     * Every request built here sends this fixed value as its "code" entry. In DoPay the caller
     * supplies that value instead.
     */
    private static final String CODE = "cancelPayOrder";

    public static void request(
        @NonNull String orderId, String reasonName,
        @NonNull MtopCallback2<DoOpResult> callback
    ) {
        logI("---[request]---------------------------------------------------------------------------");
        logI("---[request]---orderId----" + orderId);
        logI("---[request]---callback---" + callback);
        MtopRequest req = buildRequest(orderId, reasonName);
        logI("---[request]---req--------" + req);
        // OutDo.class names the type the reply is parsed into, so its "data" key lands in a
        // DoOpResult that DoOpResult.from can later pull out.
        MtopManager.asyncRequest(MtopManager.innerBusiness(req), OutDo.class, callback);
    }

    private static MtopRequest buildRequest(@NonNull String orderId, String reasonName) {
        logI("---[buildRequest]----------------------------------------------------------------------");
        logI("---[buildRequest]---orderId---" + orderId);
        String data = buildData(orderId, reasonName);
        logI("---[buildRequest]---data------" + data);
        MtopRequest req = new MtopRequest();
        req.setApiName(API);
        req.setVersion(VERSION);
        // Every request in this class, as in DoPay and QueryTail, is flagged as needing the
        // session and the ecode before it is handed to MtopManager.
        req.setNeedSession(true);
        req.setNeedEcode(true);
        req.setData(data);
        return req;
    }

    /**
     * Builds a flat string map and lets ReflectUtil turn it into the request data string. For
     * example, orderId "123" with reasonName "changed mind" gives orderId=123, code=cancelPayOrder
     * and map={"reasonName":"changed mind"}. The last entry is a JSON string nested inside the
     * outer data.
     */
    private static String buildData(@NonNull String orderId, String reasonName) {
        logI("---[buildData]-------------------------------------------------------------------------");
        logI("---[buildData]---buildData---" + orderId);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("orderId", orderId);
        dataMap.put("code", CODE);
        // TextUtils.isEmpty is true for both null and "", so a missing reason leaves out the "map"
        // key entirely instead of sending an empty object.
        if (!TextUtils.isEmpty(reasonName)) {
            JSONObject mapData = new JSONObject();
            mapData.put("reasonName", reasonName);
            dataMap.put("map", JSONObject.toJSONString(mapData));
        }
        return ReflectUtil.convertMapToDataStr(dataMap);
    }

    private static void logI(@NonNull String msg) {
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

    /**
     * Reply envelope whose typed data field is filled from the JSON key "data" through setData.
     * getData overrides BaseOutDo's and hands that DoOpResult back as Object, which is what
     * DoOpResult.from checks.
     */
    public static final class OutDo extends BaseOutDo implements Serializable {
        @JSONField(name = "data")
        @Nullable
        private DoOpResult data;

        public void setData(DoOpResult data) {
            this.data = data;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the entries of the ret array rather than the array's
            // identity, so logged replies show their ret values.
            return "{api: " + getApi() + ", v: " + getV() + ", ret: " + Arrays.toString(getRet())
                + ", data: " + getData() + "}";
        }

    }

    /**
     * Parsed reply payload. Every field is nullable because any key may be missing from the reply
     * JSON. toString prints only the four string fields, not the id arrays.
     */
    public static final class DoOpResult implements Serializable {
        @JSONField(name = "actionUrl")
        @Nullable
        public String actionUrl;
        @JSONField(name = "alipayUrl")
        @Nullable
        public String alipayUrl;
        @JSONField(name = "backUrl")
        @Nullable
        public String backUrl;
        @JSONField(name = "signStr")
        @Nullable
        public String signStr;
        @JSONField(name = "orderIds")
        @Nullable
        public String[] orderIds;
        @JSONField(name = "orderOutIds")
        @Nullable
        public String[] orderOutIds;

        @Nullable
        public String flatOrderIds(@NonNull String glue) {
            // A missing orderIds array gives null rather than an empty string, so callers must
            // check the result before using it. Otherwise the array and glue go to
            // StringUtils2.join.
            if (orderIds == null) {
                logW("---[flatOrderIds]---orderIds---is-null---");
                return null;
            }
            String result = StringUtils2.join(orderIds, glue);
            logI("---[flatOrderIds]---result---" + result);
            return result;
        }

        @Nullable
        public String flatTradeNos(@NonNull String glue) {
            // Same rule as flatOrderIds, applied to the orderOutIds array.
            if (orderOutIds == null) {
                logW("---[flatTradeNos]---orderOutIds---is-null---");
                return null;
            }
            String result = StringUtils2.join(orderOutIds, glue);
            logI("---[flatTradeNos]---result---" + result);
            return result;
        }

        @Nullable
        public static DoOpResult from(@Nullable BaseOutDo out) {
            logI("---[from]----------------------------------------------------------------------------");
            logI("---[from]---out---" + out);
            if (out == null) {
                logW("---[from]---out-is-null---");
                return null;
            }

            Object data = out.getData();
            if (!(data instanceof DoOpResult)) {
                logW("---[from]---outData-is-not-Data---");
                return null;
            }

            return (DoOpResult) data;
        }

        @NonNull
        @Override
        public String toString() {
            return "{actionUrl: " + actionUrl + ", alipayUrl: " + alipayUrl + ", backUrl: " + backUrl +
                ", signStr: " + signStr + "}";
        }
    }
}
