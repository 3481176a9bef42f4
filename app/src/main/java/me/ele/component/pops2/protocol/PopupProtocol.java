/*
 * Describes the JSON envelope of a popup protocol result: status text, error name, a success flag,
 * the module type, debug and downgrade text, optional feedback details and the page model under
 * "data". Fastjson binds each field by its @JSONField name, so renaming a Java field does not
 * change its wire key.
 */
package me.ele.component.pops2.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.model.PageModel2;

public class PopupProtocol {

    // moduleType 的取值
    public static final String TYPE_INTERFACE = "interface";
    public static final String TYPE_DATASOURCE = "datasource";
    public static final String TYPE_TRANSFORMER = "transformer";

    @JSONField(name = "resultCode")
    public String resultCode;
    @JSONField(name = "resultMsg")
    public String resultMsg;
    @JSONField(name = "errorName")
    public String errorName;
    @JSONField(name = "feedBackInfo")
    public FeedBackInfo feedBackInfo;
    @JSONField(name = "data")
    public PageModel2 data;
    /**
     * The wire key is "isSuccess" while the field is named success; a missing key leaves it false.
     */
    @JSONField(name = "isSuccess")
    public boolean success;
    @JSONField(name = "moduleType")
    public String moduleType;
    @JSONField(name = "debugLogs")
    public String debugLogs;
    @JSONField(name = "downgradeLevel")
    public String downgradeLevel;

    public static class FeedBackInfo {
        @JSONField(name = "cdpFeedBackId")
        public String cdpFeedBackId;
        /**
         * This field is likewise bound from "isNeedCDPFeedBack", which toString reuses as its
         * label.
         */
        @JSONField(name = "isNeedCDPFeedBack")
        public boolean needCDPFeedBack;
        @JSONField(name = "cdpFeedBackCode")
        public String cdpFeedBackCode;
        @JSONField(name = "feedBackInfo")
        public String feedBackInfo;

        @Override
        public String toString() {
            return "FeedBackInfo{" +
                    "cdpFeedBackId='" + cdpFeedBackId + '\'' +
                    ", cdpFeedBackCode='" + cdpFeedBackCode + '\'' +
                    ", isNeedCDPFeedBack=" + needCDPFeedBack +
                    ", feedBackInfo='" + feedBackInfo + '\'' +
                    '}';
        }
    }
}
