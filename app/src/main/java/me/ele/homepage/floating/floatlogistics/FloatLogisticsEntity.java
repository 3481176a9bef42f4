/*
 * Fastjson-mapped classes for a floating logistics window response, nested as result, then data,
 * then item. The server's status sits in the data level, and display text, links and raw tracking
 * data sit in the item. toFloatLogisticsItem flattens a response, plus the caller's eaggleId and
 * request message, into a single item. It sets success only when a title is present, and it turns
 * two named entries of the tracking map into typed TrackInfo objects.
 */
package me.ele.homepage.floating.floatlogistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * @description: 悬浮窗业务实体类
 * <p>
 * 这里统一做字段的序列化和反序列化操作
 */

public class FloatLogisticsEntity {

    /**
     * Root of the response. Fastjson fills data from the JSON key "data", and getData narrows the
     * base return type to FloatLogisticsData.
     */
    public static class FloatLogisticsResult extends BaseOutDo {

        private static transient IpChange $ipChange;

        @JSONField(name = "data")
        public FloatLogisticsData data;

        @Override
        public FloatLogisticsData getData() {
            IpChange change = $ipChange;
            // If a replacement is registered for this key, the call is dispatched through change;
            // otherwise the field is returned as is.
            return (FloatLogisticsData)(AndroidInstantRuntime.support(change, "44823")?((FloatLogisticsData)change.ipc$dispatch("44823", new Object[]{this})):this.data);
        }
    }

    /**
     * Server-level status wrapped around the item. Its error fields are copied onto the item
     * during conversion.
     */
    public static class FloatLogisticsData implements Serializable {

        @JSONField(name = "result")
        public FloatLogisticsItem result;

        @JSONField(name = "systemTime")
        public long systemTime;

        @JSONField(name = "success")
        public boolean success;

        @JSONField(name = "errorCode")
        public String errorCode;

        /**
         * The key is spelled "errorMSg" and must keep that exact spelling to match the JSON.
         */
        @JSONField(name = "errorMSg")
        public String errorMSg;
    }

    /**
     * Display data from the server. Fields without a JSONField name are filled locally by
     * toFloatLogisticsItem.
     */
    public static class FloatLogisticsItem implements Serializable {

        private static transient IpChange $ipChange;

        @JSONField(name = "roleIcon")
        public String roleIcon;

        @JSONField(name = "orderDetailUrl")
        public String orderDetailUrl;

        @JSONField(name = "backgroundUrl")
        public String backgroundUrl;

        @JSONField(name = "weatherIcon")
        public String weatherIcon;

        @JSONField(name = "subTitle")
        public String subTitle;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "subTitleList")
        public List<SubTitleItem> subTitleList;

        @JSONField(name = "remainingSeconds")
        public long remainingSeconds;

        /**
         * The raw map is kept so that toFloatLogisticsItem can pick out the entries stored under
         * fixed keys.
         */
        @JSONField(name = "userTrackMap")
        public JSONObject trackJo;

        public TrackInfo expoTrack;
        public TrackInfo clickTrack;

        /**
         * Defaults for a failed conversion; success stays false until a non-empty title is
         * confirmed.
         */
        public boolean success = false;
        public String netRequestMsg = "";
        public String errorCode = "";
        public String errorMSg = "";
        public String eaggleId = "";
        public String retMsg = "";

        public boolean isNeedHomeWindow = true;

        /**
         * When the response holds an item, that same object is reused and modified; otherwise a
         * new one is made, so this body never returns null.
         */
        public static FloatLogisticsItem toFloatLogisticsItem(FloatLogisticsResult result, String eaggleId, String netRequestMsg) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change,"44835")) {
                return (FloatLogisticsItem) change.ipc$dispatch("44835", new Object[]{result, eaggleId, netRequestMsg});
            } else {
                FloatLogisticsItem item = null;
                if (result != null && result.data != null && result.data.result != null) {
                    item = result.data.result;
                } else {
                    item = new FloatLogisticsItem();
                }
                // A reused item may already carry values, so success is reset here to keep it tied
                // only to the title check below.
                item.success = false;
                item.eaggleId = eaggleId;
                item.netRequestMsg = netRequestMsg;
                // Null response: errorMSg becomes "item null" and retMsg keeps its "" default.
                if (result == null) {
                    item.errorMSg = "item null";
                    return item;
                } else {
                    if (null != result.getRet() && result.getRet().length > 0) {
                        // For example, a ret array {"SUCCESS::ok"} becomes "[SUCCESS::ok]".
                        item.retMsg = Arrays.toString(result.getRet());
                    }

                    if (result.data == null) {
                        // Data is absent, so the item is new and carries only eaggleId,
                        // netRequestMsg and possibly retMsg.
                        return item;
                    } else {
                        // Copied even on success, and may overwrite the "" defaults with null.
                        item.errorMSg = result.data.errorMSg;
                        item.errorCode = result.data.errorCode;
                        // Here result.data.result is the same object as item, so the tracking
                        // objects are set on the returned item.
                        if (result.data.result != null && !TextUtils.isEmpty(result.data.result.title)) {
                            JSONObject trackJo = result.data.result.trackJo;
                            if (trackJo != null) {
                                // Each entry found is converted to TrackInfo and stamped with its
                                // key as exposureName or controlName, replacing any value from the
                                // JSON.
                                JSONObject expoJo = trackJo.getJSONObject("Exposure_Performancewindow");
                                JSONObject clickJo = trackJo.getJSONObject("Page_OrderList_Performancewindow");
                                if (expoJo != null) {
                                    item.expoTrack = expoJo.toJavaObject(TrackInfo.class);
                                    if (item.expoTrack != null) {
                                        item.expoTrack.exposureName = "Exposure_Performancewindow";
                                    }
                                }

                                if (clickJo != null) {
                                    item.clickTrack = clickJo.toJavaObject(TrackInfo.class);
                                    if (item.clickTrack != null) {
                                        item.clickTrack.controlName = "Page_OrderList_Performancewindow";
                                    }
                                }
                            }

                            // Success depends only on the title; missing tracking entries do not
                            // change it.
                            item.success = true;
                            return item;
                        }
                        // The item or its title is missing, so success stays false but the
                        // server's error fields are kept.
                        return item;
                    }
                }
            }
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            // Used for logging. backgroundUrl, weatherIcon and the tracking fields are left out.
            return (String)(AndroidInstantRuntime.support(change, "44846")?change.ipc$dispatch("44846", new Object[]{this}):"FloatLogisticsItem{remainingSeconds=" + this.remainingSeconds + ", roleIcon=\'" + this.roleIcon + '\'' + ", orderDetailUrl=\'" + this.orderDetailUrl + '\'' + ", subTitle=\'" + this.subTitle + '\'' + ", title=\'" + this.title + '\'' + ", subTitleList=" + this.subTitleList + ", success=" + this.success + ", netRequestMsg=\'" + this.netRequestMsg + '\'' + ", errorCode=\'" + this.errorCode + '\'' + ", errorMSg=\'" + this.errorMSg + '\'' + ", eaggleId=\'" + this.eaggleId + '\'' + ", retMsg=\'" + this.retMsg + '\'' + '}');
        }

    }

    public static class SubTitleItem implements Serializable {

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "bold")
        public boolean bold;
    }

    /**
     * One tracking entry. The conversion overwrites exposureName or controlName with the key the
     * entry came from.
     */
    public static class TrackInfo implements Serializable {

        @JSONField(name = "page_name")
        public String pageName;

        @JSONField(name = "spm_c")
        public String spmC;

        @JSONField(name = "spm_d")
        public String spmD;

        @JSONField(name = "exposure_name")
        public String exposureName;

        @JSONField(name = "control_name")
        public String controlName;

        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;

    }
}
