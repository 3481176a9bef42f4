/*
 * Gson-parsed data for a group that several users join, each with their own order: share text and
 * links, rules, and a PinGroup holding status, type, members and server times. isInPindan controls
 * getTitle and isPindanSuccess. It requires a group that is not single-person and has status 2 or
 * 3, and status 3 counts as success. setCurrentTime passes a timestamp to the group. When that
 * timestamp is the local clock reading taken as currentTime arrived, getTickerTime estimates the
 * current server clock.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PinDanInfo implements Serializable{

    @SerializedName("shareText")
    private String shareText;

    @SerializedName("pinDanDetailUrl")
    private String pinDanDetailUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("regulation")
    private String regulation;

    @SerializedName("pinGroupDTO")
    private PinGroup pinGroupDTO;

    @SerializedName("shareDetailInfo")
    private ShareDetailInfo shareDetailInfo;

    /**
     * Does nothing when pinGroupDTO is null. Otherwise it stores the value as the group's
     * cacheCurrentTime, which getTickerTime later subtracts.
     */
    public void setCurrentTime(long currentTime){
        if(pinGroupDTO != null){
            pinGroupDTO.setCurrentTime(currentTime);
        }
    }

    /**
     * Returns null unless isInPindan holds, so no title is given for a missing group, a
     * single-person group, or a status other than 2 or 3.
     */
    public String getTitle() {
        if (isInPindan()){
            return title;
        }
        return null;
    }

    public ShareDetailInfo getShareDetailInfo() {
        return shareDetailInfo;
    }

    public String getRegulation() {
        return regulation;
    }

    public String getShareText() {
        return shareText;
    }

    public String getPinDanDetailUrl() {
        return pinDanDetailUrl;
    }

    /**
     * 是否处于拼单中（非单人团，状态为 2 或 3）
     */
    public boolean isInPindan() {
        // Example: groupType 2 with status 3 gives true, groupType 1 gives false whatever the
        // status, and groupType 2 with status 1 gives false.
        return pinGroupDTO != null && !pinGroupDTO.isOnlyOne()
                &&
                (2 == pinGroupDTO.getStatus() || 3 == pinGroupDTO.getStatus());
    }

    /**
     * 是否拼单成功
     */
    public boolean isPindanSuccess() {
        // isInPindan runs first, so pinGroupDTO is known to be non-null before getStatus is called
        // again here.
        return isInPindan() && 3 == pinGroupDTO.getStatus();
    }

    public PinGroup getPinGroupDTO() {
        return pinGroupDTO;
    }

    /**
     * Group state from the server. cacheCurrentTime starts at 0 and changes only when
     * PinDanInfo.setCurrentTime stores a value.
     */
    public static class PinGroup implements Serializable{

        @SerializedName("groupId")
        private String groupId;

        @SerializedName("currentUserIsInitiator")
        private boolean currentUserIsInitiator;

        @SerializedName("closeTime")
        private long closeTime;

        /**
         * Returns the stored cacheCurrentTime, not the server's currentTime field.
         */
        public long getCurrentTime() {
            return cacheCurrentTime;
        }

        public void setCurrentTime(long cacheCurrentTime) {
            this.cacheCurrentTime = cacheCurrentTime;
        }

        /**
         * Adds the time elapsed since cacheCurrentTime to the server's currentTime. Example:
         * currentTime 1000000, cacheCurrentTime 5000 and a clock reading of 8000 give 1003000.
         * While cacheCurrentTime is still 0, the result is the clock reading plus currentTime.
         */
        public long getTickerTime(){
            return System.currentTimeMillis() + currentTime - cacheCurrentTime;
        }

        private long cacheCurrentTime = 0;

        @SerializedName("currentTime")
        private long currentTime;

        @SerializedName("status")
        private Integer status;

        @SerializedName("userInfo")
        private List<PinGroupUser> userInfo;

        @SerializedName("completeTime")
        private long completeTime;

        @SerializedName("openTime")
        private long openTime;

        @SerializedName("groupType")
        private int groupType;

        /**
         * groupType 1 marks a single-person group, which isInPindan excludes.
         */
        public boolean isOnlyOne() {
            return 1 == groupType;
        }

        public String getGroupId() {
            return groupId;
        }

        public boolean getCurrentUserIsInitiator() {
            return currentUserIsInitiator;
        }

        public long getCloseTime() {
            return closeTime;
        }

        /**
         * Unboxes the Integer status, so it throws NullPointerException if the response had no
         * status key.
         */
        public int getStatus() {
            return status;
        }

        public List<PinGroupUser> getUserInfo() {
            return userInfo;
        }
    }

    /**
     * Member entry in userInfo; profilePictureUrl is the only field with a getter.
     */
    public static class PinGroupUser implements Serializable{

        @SerializedName("eleOrderNo")
        private String eleOrderNo;

        @SerializedName("profilePictureUrl")
        private String profilePictureUrl;

        @SerializedName("userOrderStatus")
        private Integer userOrderStatus;

        @SerializedName("isCurrentReqUser")
        private boolean isCurrentReqUser;

        @SerializedName("userOrderNo")
        private String userOrderNo;

        @SerializedName("userType")
        private Integer userType;

        public String getProfilePictureUrl() {
            return profilePictureUrl;
        }
    }

    /**
     * Share payload for the group; shareUrl is the only field with a getter.
     */
    public static class ShareDetailInfo implements Serializable {

        @SerializedName("shareUrl")
        private String shareUrl;

        @SerializedName("shareTitle")
        private String shareTitle;

        @SerializedName("shareContent")
        private String shareContent;

        @SerializedName("sharePictureUrl")
        private String sharePictureUrl;

        public String getShareUrl() {
            return shareUrl;
        }
    }

}
