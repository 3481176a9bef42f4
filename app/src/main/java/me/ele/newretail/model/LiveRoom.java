/*
 * Serializable data holder for a live room: stream and replay URLs, user nickname and head
 * picture, titles, a live id, a rank id and counters, exposed through getters only.
 */
package me.ele.newretail.model;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class LiveRoom implements Serializable {

    private String topic;
    private String headPic;
    /**
     * Declared as Object, so callers must check its runtime type before using it.
     */
    private Object liveStatus;
    private String userNick;
    private String clickUrl;
    private String videoStream;
    private String replayVideoStream;
    private String titleName;
    private String subTitleName;

    private String liveId;

    private String rankId;
    /**
     * These ints default to 0 when never assigned, so a zero count may mean absent data.
     */
    private int roomStatus;
    private int praiseCount;
    private int viewCount;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    public Object getLiveStatus() {
        return liveStatus;
    }

    public String getRankId() {
        return rankId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public String getSubTitleName() {
        return subTitleName;
    }

    /**
     * Only titleName and userNick pass through StringUtils2.nullToEmpty; every other String getter
     * returns its field as stored, which may be null.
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
