/*
 * Serializable holder for a live room's display data: click link, host avatar and nickname,
 * titles, topic, counters, stream and replay addresses, and ids. Every field is private and the
 * class has only getters, so nothing here changes the values once they are filled in.
 */
package me.ele.newretail.callback;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class LiveRoomInfo implements Serializable {
    /**
     * 点击链接地址
     */
    private String clickUrl;
    /**
     * 主播头像
     */
    private String headPic;
    /**
     * 直播状态
     */
    private Object liveStatus;
    /**
     * 榜单id
     */
    private String rankId;
    /**
     * 直播间状态
     */
    private int roomStatus;
    /**
     * 副标题
     */
    private String subTitleName;
    /**
     * 标题
     */
    private String titleName;
    /**
     * 主题
     */
    private String topic;
    /**
     * 主播昵称
     */
    private String userNick;
    /**
     * 观看人数
     */
    private int viewCount;
    /**
     * 点赞数量
     */
    private int praiseCount;
    /**
     * 视频流地址
     */
    private String videoStream;
    /**
     * 直播回放地址
     */
    private String replayVideoStream;
    /**
     * 直播Id
     */
    private String liveId;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * The status is typed as Object, so a caller must check its runtime type before using it.
     */
    public Object getLiveStatus() {
        return liveStatus;
    }

    public String getRankId() {
        return rankId;
    }

    /**
     * roomStatus, viewCount and praiseCount are primitives, so they read 0 when never filled.
     */
    public int getRoomStatus() {
        return roomStatus;
    }

    public String getSubTitleName() {
        return subTitleName;
    }

    /**
     * Unlike the other string getters, which return the raw field, the title goes through
     * StringUtils2.nullToEmpty, and getUserNick does the same for the nickname.
     */
    public String getTitleName() {
        return StringUtils2.nullToEmpty(titleName);
    }

    public String getTopic() {
        return topic;
    }

    public String getUserNick() {
        return StringUtils2.nullToEmpty(userNick);
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getVideoStream() {
        return videoStream;
    }

    public String getReplayVideoStream() {
        return replayVideoStream;
    }

    public String getLiveId() {
        return liveId;
    }

}
