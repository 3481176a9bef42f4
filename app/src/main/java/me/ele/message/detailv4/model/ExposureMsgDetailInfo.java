/*
 * Holds one message's detail as a plain data object: account, title, body, image, link, time,
 * shop, order and scene fields, a string map of extra info, a nested ExtensionDetail and a
 * RelationDetail. Most members are plain getters and setters with no checks. A few derived
 * accessors turn nullable or textual fields into primitives or flags without throwing.
 * ExtensionDetail merges its two description parts and reports whether it has enough content to
 * show. @Keep makes the shrinker keep this class and its member names.
 */
package me.ele.message.detailv4.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Date;
import java.util.Map;

@Keep
public class ExposureMsgDetailInfo {
    /**
     * Boxed, so a missing id stays null instead of becoming 0.
     */
    private Long id;
    private Long accountId;
    private String accountName;
    private String accountLogo;
    private Integer isShow;
    private String title;
    private String body;
    private String image;
    private String url;
    private String sendTime;
    /**
     * Kept as text; getTimestampLong parses it only when asked.
     */
    private String timestamp;
    private Integer centerStyle;
    private String eleShopId;
    private String alscOrderId;
    private String notifyScene;
    private Date gmtCreate;
    private String subjectId;
    private String marketMark;
    private Map<String, String> extraInfo;
    private ExtensionDetail extensionDetail;
    private RelationDetail relationDetail;
    private String toppingMark;

    public Long getId() {
        return id;
    }

    /**
     * String concatenation never yields a Java null: an id of 42 gives "42", and a null id gives
     * the four-letter text "null".
     */
    public String getIdString() {
        return id + "";
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountLogo() {
        return accountLogo;
    }

    public void setAccountLogo(String accountLogo) {
        this.accountLogo = accountLogo;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getCenterStyle() {
        return centerStyle;
    }

    /**
     * Unboxes centerStyle and maps a missing value to 0, so callers can compare a primitive
     * without a null check; for example null gives 0 and 3 gives 3.
     */
    public int getCenterStyleInt() {
        if (centerStyle == null) {
            return 0;
        }
        try {
            return centerStyle.intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public void setCenterStyle(Integer centerStyle) {
        this.centerStyle = centerStyle;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Parses timestamp as a decimal long, so "12345" gives 12345L; null, "" or unparsable text
     * such as "12a" all give 0L, so a result of 0 can mean either no time or bad input.
     */
    public long getTimestampLong() {
        if (TextUtils.isEmpty(timestamp)) {
            return 0L;
        }
        try {
            return Long.parseLong(timestamp);
        } catch (Exception ex) {
            return 0L;
        }
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEleShopId() {
        return eleShopId;
    }

    public void setEleShopId(String eleShopId) {
        this.eleShopId = eleShopId;
    }

    public String getAlscOrderId() {
        return alscOrderId;
    }

    public void setAlscOrderId(String alscOrderId) {
        this.alscOrderId = alscOrderId;
    }

    public String getNotifyScene() {
        return notifyScene;
    }

    public void setNotifyScene(String notifyScene) {
        this.notifyScene = notifyScene;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getMarketMark() {
        return marketMark;
    }

    /**
     * Only tests that marketMark is non-null and non-empty, ignoring what the text says; the
     * return type is a boxed Boolean, but the value is never null.
     */
    public Boolean isMarketMark() {
        return !TextUtils.isEmpty(marketMark);
    }

    public void setMarketMark(String marketMark) {
        this.marketMark = marketMark;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtensionDetail getExtensionDetail() {
        return extensionDetail;
    }

    public void setExtensionDetail(ExtensionDetail extensionDetail) {
        this.extensionDetail = extensionDetail;
    }

    public RelationDetail getRelationDetail() {
        return relationDetail;
    }

    public void setRelationDetail(RelationDetail relationDetail) {
        this.relationDetail = relationDetail;
    }


    public String getToppingMark() {
        return toppingMark;
    }

    public void setToppingMark(String toppingMark) {
        this.toppingMark = toppingMark;
    }

    /**
     * Optional extra display content for a message; every field stays null until its setter is
     * called.
     */
    @Keep
    public static class ExtensionDetail {
        private String extensionImage;
        private String extensionBody;
        private String extensionDescOne;
        private String extensionDescTwo;

        public String getExtensionImage() {
            return extensionImage;
        }

        public void setExtensionImage(String extensionImage) {
            this.extensionImage = extensionImage;
        }

        public String getExtensionBody() {
            return extensionBody;
        }

        /**
         * Joins the two parts with one space when both are non-empty, so "A" and "B" give "A B";
         * when only one is non-empty, that one is returned alone. When the first part is empty,
         * the second is returned as it is, so the result can itself be null or "".
         */
        public String getExtensionDesc() {
            if (TextUtils.isEmpty(extensionDescOne)) {
                return extensionDescTwo;
            } else if (TextUtils.isEmpty(extensionDescTwo)) {
                return extensionDescOne;
            } else {
                return extensionDescOne + " " + extensionDescTwo;
            }
        }

        public void setExtensionBody(String extensionBody) {
            this.extensionBody = extensionBody;
        }

        public String getExtensionDescOne() {
            return extensionDescOne;
        }

        public void setExtensionDescOne(String extensionDescOne) {
            this.extensionDescOne = extensionDescOne;
        }

        public String getExtensionDescTwo() {
            return extensionDescTwo;
        }

        public void setExtensionDescTwo(String extensionDescTwo) {
            this.extensionDescTwo = extensionDescTwo;
        }

        /**
         * True only when both extensionImage and extensionBody are non-empty; the description
         * parts play no part in the check.
         */
        public boolean isValid() {
            if (!TextUtils.isEmpty(extensionImage) && !TextUtils.isEmpty(extensionBody)) {
                return true;
            }
            return false;
        }
    }
}
