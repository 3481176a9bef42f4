/*
 * Holds a popup protocol response that fastjson deserializes, mapping JSON keys onto fields whose
 * Java names differ in places. Examples are data to pageProtocol and isSuccess to success. A
 * nested FeedBackInfo carries the feedback block, and three string constants sit alongside the
 * fields.
 */
package me.ele.component.pops2.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.footer.PageModel2;

public class PopupProtocolData {

    /**
     * The wire key comes from the annotation, so renaming the Java field leaves parsing unchanged.
     */
    @JSONField(name = "data")
    public PageModel2 pageProtocol;

    @JSONField(name = "moduleType")
    public String moduleType;

    /**
     * If isSuccess is absent from the JSON, this primitive stays false.
     */
    @JSONField(name = "isSuccess")
    public boolean success;

    @JSONField(name = "resultCode")
    public String resultCode;

    @JSONField(name = "resultMsg")
    public String resultMsg;

    @JSONField(name = "errorName")
    public String errorName;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    @JSONField(name = "feedBackInfo")
    public FeedBackInfo feedBackInfo;

    @JSONField(name = "downgradeLevel")
    public String downgradeLevel;

    public static class FeedBackInfo {

        @JSONField(name = "cdpFeedBackId")
        public String cdpFeedBackId;

        @JSONField(name = "cdpFeedBackCode")
        public String cdpFeedBackCode;

        @JSONField(name = "isNeedCDPFeedBack")
        public boolean needCdpFeedBack;

        /**
         * Inside the nested object, the key feedBackInfo holds plain text rather than another
         * object.
         */
        @JSONField(name = "feedBackInfo")
        public String feedBackInfoText;

        @Override
        public String toString() {
            // The output labels use JSON key names, such as isNeedCDPFeedBack, rather than the
            // Java field names.
            return "FeedBackInfo{" +
                    "cdpFeedBackId='" + cdpFeedBackId + '\'' +
                    ", cdpFeedBackCode='" + cdpFeedBackCode + '\'' +
                    ", isNeedCDPFeedBack=" + needCdpFeedBack +
                    ", feedBackInfo='" + feedBackInfoText + '\'' +
                    '}';
        }
    }

    /**
     * These are compile-time constants, so callers hold inlined copies and must be recompiled if
     * the values change.
     */
    public final static String INTERFACE = "interface";
    public final static String DATASOURCE = "datasource";
    public final static String TRANSFORMER = "transformer";
}
