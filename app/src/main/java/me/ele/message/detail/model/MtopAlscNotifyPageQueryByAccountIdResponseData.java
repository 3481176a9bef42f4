/*
 * Response data for a notify page query: a list of account records. Each record is a plain bean of
 * push content, target, timing and display fields, set and read through accessors.
 */
package me.ele.message.detail.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyPageQueryByAccountIdResponseData implements IMTOPDataObject {
    /**
     * Null until setAccountRecord is called. The getter returns the same list instance that was
     * set, with no copy.
     */
    private List<AccountRecordBean> accountRecord;

    public List<AccountRecordBean> getAccountRecord() {
        return accountRecord;
    }

    public void setAccountRecord(List<AccountRecordBean> accountRecord) {
        this.accountRecord = accountRecord;
    }

    public static class AccountRecordBean {

        /**
         * Style codes 0 to 2 for text, small image and big image entries.
         */
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_SMALL_IMAGE = 1;
        public static final int TYPE_BIG_IMAGE = 2;

        /**
         * id, platformType and centerStyle default to 0 when never set; the string fields default
         * to null.
         */
        private long id;
        private int platformType;
        /**
         * Kept as a string, not a boolean, and stored exactly as set; nothing here interprets it.
         */
        private String isExpire;
        private String pushBody;
        private String pushImg;
        private String pushTitle;
        private String pushUrl;
        /**
         * Also a raw string; no parsing or format check happens in this bean.
         */
        private String sendTime;
        private int centerStyle;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getPlatformType() {
            return platformType;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public String getIsExpire() {
            return isExpire;
        }

        public void setIsExpire(String isExpire) {
            this.isExpire = isExpire;
        }

        public String getPushBody() {
            return pushBody;
        }

        public void setPushBody(String pushBody) {
            this.pushBody = pushBody;
        }

        public String getPushImg() {
            return pushImg;
        }

        public void setPushImg(String pushImg) {
            this.pushImg = pushImg;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public int getCenterStyle() {
            return centerStyle;
        }

        public void setCenterStyle(int centerStyle) {
            this.centerStyle = centerStyle;
        }
    }
}
