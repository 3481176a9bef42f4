/*
 * Sends a pay request for one order to the mtop.order.doPay API (version 4.0) and models its
 * reply. request builds the MtopRequest through buildRequest and buildData, then passes it with
 * OutDo.class to MtopManager.asyncRequest. The reply is parsed into OutDo, whose data field holds
 * a Data. Data.from recovers that typed payload from a BaseOutDo, and its flat helpers hand the id
 * arrays to StringUtils2.join. Unlike DoOp, the "code" value comes from the caller's payTypeId
 * rather than a constant.
 */
package me.ele.orderlist.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.StringUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public final class DoPay {
    private static final String TAG = "DoPay";
    private static final boolean LOG = true;

    private static final String API = "mtop.order.doPay";
    private static final String VERSION = "4.0";

    public static void request(
        @NonNull String orderId,
        @NonNull String payTypeId,
        @NonNull MtopCallback2<Data> callback
    ) {
        logI("---[request]---------------------------------------------------------------------------");
        logI("---[request]---orderId----" + orderId);
        // The label reads code because payTypeId is the value buildData sends under the "code"
        // key.
        logI("---[request]---code----" + payTypeId);
        logI("---[request]---callback---" + callback);
        MtopRequest req = buildRequest(orderId, payTypeId);
        logI("---[request]---req--------" + req);
        // OutDo.class names the type the reply is parsed into. Data.from depends on that type to
        // find a Data in the envelope.
        MtopManager.asyncRequest(MtopManager.innerBusiness(req), OutDo.class, callback);
    }

    private static MtopRequest buildRequest(@NonNull String orderId, @NonNull String payTypeId) {
        logI("---[buildRequest]----------------------------------------------------------------------");
        logI("---[buildRequest]---orderId---" + orderId);
        String data = buildData(orderId, payTypeId);
        logI("---[buildRequest]---data------" + data);
        MtopRequest req = new MtopRequest();
        req.setApiName(API);
        req.setVersion(VERSION);
        // As in DoOp and QueryTail, the request is flagged as needing the session and the ecode.
        req.setNeedSession(true);
        req.setNeedEcode(true);
        req.setData(data);
        return req;
    }

    /**
     * The map has exactly two entries and no optional part. For example, orderId "123" with
     * payTypeId "7" becomes orderId=123 and code=7, which ReflectUtil.convertMapToDataStr turns
     * into the request data string.
     */
    private static String buildData(@NonNull String orderId, @NonNull String payTypeId) {
        logI("---[buildData]-------------------------------------------------------------------------");
        logI("---[buildData]---buildData---" + orderId);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("orderId", orderId);
        dataMap.put("code", payTypeId);
        return ReflectUtil.convertMapToDataStr(dataMap);
    }

    private static void logI(@NonNull String msg) {
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

    /**
     * Reply envelope whose "data" key is parsed into a Data through setData and returned as Object
     * by the overridden getData. Unlike DoOp.OutDo, it does not implement Serializable.
     */
    public static final class OutDo extends BaseOutDo {
        @JSONField(name = "data")
        @Nullable
        private Data data;

        public void setData(Data data) {
            this.data = data;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public String toString() {
            return "{api: " + getApi() + ", v: " + getV() + ", ret: " + Arrays.toString(getRet())
                + ", data: " + getData() + "}";
        }

    }

    /**
     * Has the same fields and helpers as DoOp.DoOpResult but is a separate type. DoOp's from
     * therefore rejects a DoPay reply, and this from rejects a DoOp reply. Every field may be null
     * when its key is missing from the reply.
     */
    public static final class Data {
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
            // A null orderIds array gives null rather than an empty string. Otherwise the array
            // and glue are passed to StringUtils2.join.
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
            // Same null rule for orderOutIds, the array this helper joins.
            if (orderOutIds == null) {
                logW("---[flatTradeNos]---orderOutIds---is-null---");
                return null;
            }
            String result = StringUtils2.join(orderOutIds, glue);
            logI("---[flatTradeNos]---result---" + result);
            return result;
        }

        @Nullable
        public static Data from(@Nullable BaseOutDo out) {
            logI("---[from]----------------------------------------------------------------------------");
            logI("---[from]---out---" + out);
            if (out == null) {
                logW("---[from]---out-is-null---");
                return null;
            }

            Object data = out.getData();
            if (!(data instanceof Data)) {
                logW("---[from]---outData-is-not-Data---");
                return null;
            }

            return (Data) data;
        }

        @NonNull
        @Override
        public String toString() {
            return "{actionUrl: " + actionUrl + ", alipayUrl: " + alipayUrl + ", backUrl: " + backUrl +
                ", signStr: " + signStr + "}";
        }
    }
}
