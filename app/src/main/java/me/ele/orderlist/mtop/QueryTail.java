/*
 * Asks mtop.order.queryTail (version 3.0) about a main order and one pay sub-order, and models the
 * reply as a title, a warning text and a list of name/value rows. request builds the MtopRequest
 * through buildRequest and buildData, then passes it with OutDo.class to MtopManager.asyncRequest
 * so the reply body is parsed into OutDo. Data.from pulls the typed Data back out of any BaseOutDo
 * and returns null when it cannot. Each request carries a fixed app name and app version alongside
 * the caller's two ids.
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

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public final class QueryTail {
    private static final String TAG = "QueryTail";
    private static final boolean LOG = true;

    private static final String API = "mtop.order.queryTail";
    private static final String VERSION = "3.0";

    private static final String CODE = "unionPay";

    /**
     * Fixed app identity sent with every request as the appName and appVersion entries.
     */
    private static final String APP_NAME = "tborder";
    private static final String APP_VERSION = "1.0";

    public static void request(
        @NonNull String mainOrderId, @NonNull String paySubOrderId,
        @NonNull MtopCallback2<Data> callback
    ) {
        logI("---[request]---------------------------------------------------------------------------");
        logI("---[request]---mainOrderId---" + mainOrderId);
        logI("---[request]---callback------" + callback);
        MtopRequest req = buildRequest(mainOrderId, paySubOrderId);
        logI("---[request]---req-----------" + req);
        MtopManager.asyncRequest(MtopManager.innerBusiness(req), OutDo.class, callback);
    }

    private static MtopRequest buildRequest(@NonNull String mainOrderId, String paySubOrderId) {
        logI("---[buildRequest]----------------------------------------------------------------------");
        logI("---[buildRequest]---mainOrderId---" + mainOrderId);
        logI("---[buildRequest]---code---" + paySubOrderId);
        String data = buildData(mainOrderId, paySubOrderId);
        logI("---[buildRequest]---data----------" + data);
        MtopRequest req = new MtopRequest();
        req.setApiName(API);
        req.setVersion(VERSION);
        // As in DoOp and DoPay, the request is flagged as needing the session and the ecode.
        req.setNeedSession(true);
        req.setNeedEcode(true);
        req.setData(data);
        return req;
    }

    /**
     * Builds a four-entry map for ReflectUtil to turn into the data string. For example,
     * mainOrderId "100" with paySubOrderId "200" gives appName=tborder, appVersion=1.0,
     * mainOrderId=100 and code=200.
     */
    private static String buildData(@NonNull String mainOrderId, @NonNull String paySubOrderId) {
        logI("---[buildData]-------------------------------------------------------------------------");
        logI("---[buildData]---buildData---" + mainOrderId);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("appName", APP_NAME);
        dataMap.put("appVersion", APP_VERSION);
        dataMap.put("mainOrderId", mainOrderId);
        // The sub-order id travels under the "code" key; the CODE constant is not used here.
        dataMap.put("code", paySubOrderId);
        return ReflectUtil.convertMapToDataStr(dataMap);
    }

    private static void logI(@NonNull String msg) {
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

    /**
     * Reply envelope whose "data" key is parsed into a Data through setData and handed back as
     * Object by the overridden getData.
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
     * Parsed reply payload holding the order id, a title, an optional warning object and an array
     * of detail rows. All of them may be null when the reply leaves out the key.
     */
    public static final class Data {
        @JSONField(name = "mainOrderId")
        @Nullable
        public String mainOrderId;
        @JSONField(name = "title")
        @Nullable
        public String title;
        @JSONField(name = "warnTips")
        @Nullable
        public WarnTips warnTips;
        @JSONField(name = "multiDetailInfo")
        @Nullable
        public Item[] multiDetailInfo;

        @Nullable
        public static Data from(@Nullable BaseOutDo out) {
            logI("---[from]----------------------------------------------------------------------------");
            logI("---[from]---out---" + out);
            if (out == null) {
                logI("---[from]---out-is-null---");
                return null;
            }

            Object data = out.getData();
            logI("---[from]---outData---" + data);
            if (!(data instanceof Data)) {
                logW("---[from]---outData-is-not-Data---");
                return null;
            }

            return (Data) data;
        }

        @NonNull
        @Override
        public String toString() {
            // Arrays.toString prints each Item through its own toString and prints "null" when the
            // array is missing.
            return "{" +
                "mainOrderId: " + mainOrderId +
                ", title: " + title +
                ", warnTips: " + warnTips +
                ", multiDetailInfo: " + Arrays.toString(multiDetailInfo) +
                ", " + "}";
        }

        /**
         * Wraps the single "desc" text of the reply's warnTips object.
         */
        public static final class WarnTips {
            @JSONField(name = "desc")
            @Nullable
            public String desc;

            @NonNull
            @Override
            public String toString() {
                return "{desc: " + desc + "}";
            }
        }

        /**
         * One entry of multiDetailInfo, read from the JSON keys name, nameTips and value, each of
         * which may be absent.
         */
        public static final class Item {
            @JSONField(name = "name")
            @Nullable
            public String name;
            @JSONField(name = "nameTips")
            @Nullable
            public String nameTips;
            @JSONField(name = "value")
            @Nullable
            public String value;

            @NonNull
            @Override
            public String toString() {
                return "{name: " + name + ", nameTips: " + nameTips + ", value: " + value + "}";
            }
        }
    }
}
