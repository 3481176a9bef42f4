/*
 * fastjson-mapped classes for a floating logistics window response: an MTOP envelope
 * (FloatLogisticsResult) holding data (FloatLogisticsData) that holds one FloatLogisticsItem, plus
 * subtitle pieces and tracking entries. toFloatLogisticsItem turns any response, including null,
 * into a single item that carries request info, ret and error text, and a success flag. The item
 * is often the response's own result object changed in place rather than a copy.
 */
package me.ele.homepage.view.component.floating.floatlogistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class FloatLogisticsEntity {

    public static class FloatLogisticsResult extends BaseOutDo {
        @JSONField(name = "data")
        public FloatLogisticsData data;

        @Override
        public FloatLogisticsData getData() {
            return data;
        }
    }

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
         * The key casing "errorMSg" is given explicitly and must match the response exactly.
         */
        @JSONField(name = "errorMSg")
        public String errorMSg;
    }

    /**
     * FloatLogisticsItem不一定每次都是全新的，可能复用接口返回的result
     */
    public static class FloatLogisticsItem implements Serializable {
        /**
         * These defaults keep the text fields non-null until toFloatLogisticsItem overwrites them;
         * success, eaggleId and netRequestMsg are rewritten on every call.
         */
        public boolean success = false;
        public String netRequestMsg = "";
        public String errorCode = "";   //MTOP返回code
        public String errorMSg = "";    //MTOP返回信息
        public String eaggleId = "";
        public String retMsg = "";   //MTOP ret返回错误信息

        @JSONField(name = "remainingSeconds")
        public long remainingSeconds;
        @JSONField(name = "roleIcon")
        public String roleIcon;
        @JSONField(name = "orderDetailUrl")
        public String orderDetailUrl;
        @JSONField(name = "subTitle")
        public String subTitle;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "subTitleList")
        public List<SubTitle> subTitleList;
        @JSONField(name = "userTrackMap")
        public JSONObject trackJo;
        @JSONField(name = "weatherIcon")
        public String weatherIcon;
        @JSONField(name = "backgroundUrl")
        public String backgroundUrl;

        //非接口返回
        public TrackInfo expoTrack;
        public TrackInfo clickTrack;
        public boolean isNeedHomeWindow = true;

        /**
         * The response's result is reused when present, otherwise a new item is made. A null
         * response returns at once with errorMSg "item null". A non-empty ret array is copied as
         * text, for example entries A and B give "[A, B]". A null data returns with only that
         * text. A null result or empty title returns with success still false.
         */
        public static FloatLogisticsItem toFloatLogisticsItem(FloatLogisticsResult floatLogisticsResult,
                                                              String eagleId, String netRequestMsg) {
            FloatLogisticsItem floatLogisticsItem;
            if (floatLogisticsResult != null && floatLogisticsResult.data != null && floatLogisticsResult.data.result != null) {
                floatLogisticsItem = floatLogisticsResult.data.result;
            } else {
                floatLogisticsItem = new FloatLogisticsItem();
            }

            // Reset because a reused result may already hold a deserialized success value; success
            // becomes true only at the end.
            floatLogisticsItem.success = false;
            floatLogisticsItem.eaggleId = eagleId;
            floatLogisticsItem.netRequestMsg = netRequestMsg;

            if (floatLogisticsResult == null) {
                floatLogisticsItem.errorMSg = "item null";
                return floatLogisticsItem;
            }

            if (floatLogisticsResult.getRet() != null && floatLogisticsResult.getRet().length>0) {
                floatLogisticsItem.retMsg = Arrays.toString(floatLogisticsResult.getRet());
            }

            if (floatLogisticsResult.data == null) {
                return floatLogisticsItem;
            }
            // Either value may be null here, replacing the "" defaults.
            floatLogisticsItem.errorMSg = floatLogisticsResult.data.errorMSg;
            floatLogisticsItem.errorCode = floatLogisticsResult.data.errorCode;

            if (floatLogisticsResult.data.result == null || TextUtils.isEmpty(floatLogisticsResult.data.result.title)) {
                return floatLogisticsItem;
            }

            // Each fixed key becomes one TrackInfo, and the key itself is written into
            // exposureName or controlName, replacing any value parsed from the entry.
            JSONObject trackJo = floatLogisticsResult.data.result.trackJo;
            if (trackJo != null) {
                JSONObject expo = trackJo.getJSONObject("Exposure_Performancewindow");
                JSONObject click = trackJo.getJSONObject("Page_OrderList_Performancewindow");
                if (expo != null) {
                    floatLogisticsItem.expoTrack = expo.toJavaObject(TrackInfo.class);
                    if (floatLogisticsItem.expoTrack != null) {
                        floatLogisticsItem.expoTrack.exposureName = "Exposure_Performancewindow";
                    }
                }

                if (click != null) {
                    floatLogisticsItem.clickTrack = click.toJavaObject(TrackInfo.class);
                    if (floatLogisticsItem.clickTrack != null) {
                        floatLogisticsItem.clickTrack.controlName = "Page_OrderList_Performancewindow";
                    }
                }
            }
            // Reached only with a non-empty title; missing tracking data does not stop success.
            floatLogisticsItem.success = true;

            return floatLogisticsItem;
        }

        @Override
        public String toString() {
            return "FloatLogisticsItem{" +
                    "remainingSeconds=" + remainingSeconds +
                    ", roleIcon='" + roleIcon + '\'' +
                    ", orderDetailUrl='" + orderDetailUrl + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitleList=" + subTitleList +
                    ", success=" + success +
                    ", netRequestMsg='" + netRequestMsg + '\'' +
                    ", errorCode='" + errorCode + '\'' +
                    ", errorMSg='" + errorMSg + '\'' +
                    ", eaggleId='" + eaggleId + '\'' +
                    ", retMsg='" + retMsg + '\'' +
                    '}';
        }
    }

    /**
     * One piece of the subtitle line, with its own bold flag.
     */
    public static class SubTitle implements Serializable {
        @JSONField(name = "bold")
        public boolean bold;
        @JSONField(name = "title")
        public String title;
    }

    /**
     * Uses the same key names (exposure_name, control_name, spm_c, spm_d, bizParams) that
     * FloatingElevatorView.track reads from its JSONObject.
     */
    public static class TrackInfo implements Serializable {
        @JSONField(name = "exposure_name")
        public String exposureName;
        @JSONField(name = "control_name")
        public String controlName;
        @JSONField(name = "spm_c")
        public String spmC;
        @JSONField(name = "spm_d")
        public String spmD;
        @JSONField(name = "page_name")
        public String pageName;
        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;
    }
}
