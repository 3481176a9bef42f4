/*
 * Holds one message account or message category together with lists of its message records, as
 * plain data fields with a getter and setter for each. The class implements the MTOP SDK's
 * IMTOPDataObject interface and keeps no logic beyond field access. Each record is a nested
 * Detail, and a Detail can carry its own list of Detail items, so records can nest. Nothing is
 * checked or computed on set or get, except that getIdStr turns the numeric id into text.
 */
package me.ele.message.detail.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * All fields start at Java defaults until a setter runs: null for strings and lists, 0 for tag.
 */
public class AccountEntity implements IMTOPDataObject {

    private String logo;
    private int tag;
    private String accountName;
    private String background;
    private String msgCategoryName;
    private String msgCategoryLogo;
    /**
     * Kept as text rather than a number. Callers that need a count must parse it and handle null
     * or non-numeric values themselves.
     */
    private String unreadCount;
    private String msgCategoryId;
    /**
     * Two separate record lists are kept. One is reached through the account accessors and one
     * through the message-category accessors, and the class never copies data between them.
     */
    private List<Detail> accountRecord;
    private List<Detail> msgCategoryRecord;


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getTag(){
        return tag;
    }

    public void setTag(int tag){
        this.tag = tag;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every other holder of this entity.
     */
    public List<Detail> getAccountRecord() {
        return accountRecord;
    }

    public void setAccountRecord(List<Detail> accountRecord) {
        this.accountRecord = accountRecord;
    }


    public String getMsgCategoryName() {
        return msgCategoryName;
    }

    public void setMsgCategoryName(String msgCategoryName){
        this.msgCategoryName = msgCategoryName;

    }

    public String getMsgCategoryLogo() {
        return msgCategoryLogo;
    }

    public void setMsgCategoryLogo(String msgCategoryLogo){
        this.msgCategoryLogo = msgCategoryLogo;
    }

    public String getUnreadCount(){
        return unreadCount;
    }

    public void setUnreadCount (String unreadCount){
        this.unreadCount = unreadCount;
    }

    public String getMsgCategoryId() {
        return msgCategoryId;
    }

    public void setMsgCategoryId(String msgCategoryId){
        this.msgCategoryId = msgCategoryId;
    }

    public List<Detail> getMsgCategoryRecord() {
        return msgCategoryRecord;
    }

    public void setMsgCategoryRecord(List<Detail> msgCategoryRecord) {
        this.msgCategoryRecord = msgCategoryRecord;
    }

    /**
     * One message record. Its eleNotifyContents field lets a record hold child records of the same
     * type, which allows a tree of any depth.
     */
    public static class Detail {

        //消息中心样式
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_SMALL_IMAGE = 1;
        public static final int TYPE_BIG_IMAGE = 2;
        public static final int TYPE_ORDER = 3;

        /**
         * Meant to hold one of the TYPE_ constants above. A Detail whose style was never set reads
         * 0, which equals TYPE_TEXT.
         */
        private int centerStyle;

        /**
         * Numeric id. getIdStr gives the same value as text.
         */
        private long id;

        private String accountName;
        /**
         * Send time is kept as a string next to the numeric timestamp below. The class never
         * checks that the two agree.
         */
        private String sendTime;
        private String eleShopId;
        private String accountLogo;
        private long timestamp;
        private String pushTitle;
        private String pushBody;
        private String pushImg;
        private String pushUrl;
        /**
         * Stored as a raw int. The class gives no meaning to its values.
         */
        private int readStatus;
        private String bodyExt;
        private String bodyExt1;
        private String bodyExtImg;
        private int subjectType;

        private String accountUrl;
        /**
         * isShow is an int while isExpire below is a String, so callers must compare them in
         * different ways.
         */
        private int isShow;
        private String isExpire;

        private int platformType;
        private String assistName1;
        private String assistName2;
        private String assistName3;
        private String assistMsg1;
        private String assistMsg2;
        private String assistMsg3;

        private String relationBody;
        private String relationButton;
        private String relationUrl;

        private String imageDesc;
        /**
         * Child records of this record. Each child can hold its own list, so code that walks this
         * list recursively should expect nesting and a null list.
         */
        private List<Detail> eleNotifyContents;


        public String getBodyExtImg() {
            return bodyExtImg;
        }

        public void setBodyExtImg(String bodyExtImg) {
            this.bodyExtImg = bodyExtImg;
        }

        public String getEleShopId() {
            return eleShopId;
        }

        public void setEleShopId(String eleShopId) {
            this.eleShopId = eleShopId;
        }

        public String getAccountUrl() {
            return accountUrl;
        }

        public void setAccountUrl(String accountUrl) {
            this.accountUrl = accountUrl;
        }

        public String getImageDesc() {
            return imageDesc;
        }

        public void setImageDesc(String imageDesc) {
            this.imageDesc = imageDesc;
        }

        public String getBodyExt() {
            return bodyExt;
        }

        public void setBodyExt(String bodyExt) {
            this.bodyExt = bodyExt;
        }

        public String getBodyExt1() {
            return bodyExt1;
        }

        public void setBodyExt1(String bodyExt1) {
            this.bodyExt1 = bodyExt1;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getRelationBody() {
            return relationBody;
        }

        public void setRelationBody(String relationBody) {
            this.relationBody = relationBody;
        }

        public String getRelationButton() {
            return relationButton;
        }

        public void setRelationButton(String relationButton) {
            this.relationButton = relationButton;
        }

        public String getRelationUrl() {
            return relationUrl;
        }

        public void setRelationUrl(String relationUrl) {
            this.relationUrl = relationUrl;
        }

        public String getAccountLogo() {
            return accountLogo;
        }

        public void setAccountLogo(String accountLogo) {
            this.accountLogo = accountLogo;
        }

        public int getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }

        /**
         * The three assist name setters and the three assist message setters each store one
         * numbered slot. Slots are independent, so a name can be set without its matching message.
         */
        public void setAssistName1(String assistName){
            this.assistName1 = assistName;
        }
        public void setAssistName2(String assistName){
            this.assistName2 = assistName;
        }
        public void setAssistName3(String assistName){
            this.assistName3 = assistName;
        }
        public void setAssistMsg1(String assistMsg){
            this.assistMsg1 = assistMsg;
        }
        public void setAssistMsg2(String assistMsg){
            this.assistMsg2 = assistMsg;
        }
        public void setAssistMsg3(String assistMsg){
            this.assistMsg3 = assistMsg;
        }

        public String getAssistName1() {
            return assistName1;
        }

        public String getAssistName2() {
            return assistName2;
        }

        public String getAssistName3() {
            return assistName3;
        }

        public String getAssistMsg1() {
            return assistMsg1;
        }

        public String getAssistMsg2() {
            return assistMsg2;
        }

        public String getAssistMsg3() {
            return assistMsg3;
        }

        public long getId() {
            return id;
        }

        /**
         * Builds the text by string concatenation with an empty string, so id 42 gives "42" and a
         * negative id keeps its minus sign. An id that was never set gives "0".
         */
        public String getIdStr() {
            return "" + id;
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

        /**
         * Stores any int unchanged. A value outside 0 to 3 is kept as is and is not mapped to one
         * of the TYPE_ constants.
         */
        public void setCenterStyle(int centerStyle) {
            this.centerStyle = centerStyle;
        }

        public int getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(int subjectType) {
            this.subjectType = subjectType;
        }

        public List<Detail> getEleNotifyContents() {
            return eleNotifyContents;
        }

        /**
         * Keeps the passed list reference rather than a copy, and accepts null. Any later change
         * the caller makes to that list shows through getEleNotifyContents.
         */
        public void setEleNotifyContents(List<Detail> eleNotifyContents) {
            this.eleNotifyContents = eleNotifyContents;
        }
    }
}
