/*
 * Serializable, read-only description of a live room: links, titles, nicknames, stream addresses,
 * counters and status values. Nothing in the class assigns its fields after construction, so they
 * stay at their Java defaults (null or 0) unless set from outside. Only titleName and userNick are
 * passed through StringUtils2.nullToEmpty; every other getter returns its field unchanged. Each
 * getter is routed through the $ipChange hook when AndroidInstantRuntime.support accepts its key.
 */
package me.ele.newretail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class LiveRoomInfo implements Serializable {
    /**
     * Static and transient, so the hook is never written into a serialized room.
     */
    private static transient IpChange $ipChange;
    private String clickUrl;
    private String headPic;
    /**
     * Typed as Object, so callers must check its runtime type themselves before using it.
     */
    private Object liveStatus;
    private String rankId;
    /**
     * A plain int; when no value has been set it reads as 0.
     */
    private int roomStatus;
    private String subTitleName;
    private String titleName;
    private String topic;
    private String userNick;
    /**
     * viewCount and praiseCount are ints, so when no value has been set they read as 0 rather than
     * as absent.
     */
    private int viewCount;
    private int praiseCount;
    /**
     * The live stream and the replay stream are kept in separate fields; each getter returns only
     * its own field, with no fallback from one to the other.
     */
    private String videoStream;
    private String replayVideoStream;
    private String liveId;

    static {
        // Two ReportUtil registrations run at class initialization; the second value is the same
        // one passed by ShopInfo and TabPageInfo, the other Serializable models here.
        ReportUtil.addClassCallTime(721779099);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Leaves every field at its default; nothing in this class assigns them afterwards.
     */
    public LiveRoomInfo() {
    }

    public String getClickUrl() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15270")) {
            return (String) $ipChange.ipc$dispatch("15270",new Object[]{this});
        }
        return this.clickUrl;
    }

    public String getHeadPic() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15290")) {
            return (String) $ipChange.ipc$dispatch("15290",new Object[]{this});
        }
        return this.headPic;
    }

    public Object getLiveStatus() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15310")) {
            return (Object) $ipChange.ipc$dispatch("15310",new Object[]{this});
        }
        return this.liveStatus;
    }

    public String getRankId() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15329")) {
            return (String) $ipChange.ipc$dispatch("15329",new Object[]{this});
        }
        return this.rankId;
    }

    public int getRoomStatus() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15344")) {
            return (Integer) $ipChange.ipc$dispatch("15344",new Object[]{this});
        }
        return this.roomStatus;
    }

    public String getSubTitleName() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15350")) {
            return (String) $ipChange.ipc$dispatch("15350",new Object[]{this});
        }
        return this.subTitleName;
    }

    public String getTitleName() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15357")) {
            return (String) $ipChange.ipc$dispatch("15357",new Object[]{this});
        }
        // Unlike most string getters here, this one routes titleName through
        // StringUtils2.nullToEmpty instead of returning the field directly.
        return StringUtils2.nullToEmpty(this.titleName);
    }

    public String getTopic() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15361")) {
            return (String) $ipChange.ipc$dispatch("15361",new Object[]{this});
        }
        return this.topic;
    }

    public String getUserNick() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15365")) {
            return (String) $ipChange.ipc$dispatch("15365",new Object[]{this});
        }
        // userNick gets the same StringUtils2.nullToEmpty treatment as the title.
        return StringUtils2.nullToEmpty(this.userNick);
    }

    public int getViewCount() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15376")) {
            return (Integer) $ipChange.ipc$dispatch("15376",new Object[]{this});
        }
        return this.viewCount;
    }

    public int getPraiseCount() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15320")) {
            return (Integer) $ipChange.ipc$dispatch("15320",new Object[]{this});
        }
        return this.praiseCount;
    }

    public String getVideoStream() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15370")) {
            return (String) $ipChange.ipc$dispatch("15370",new Object[]{this});
        }
        return this.videoStream;
    }

    public String getReplayVideoStream() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15337")) {
            return (String) $ipChange.ipc$dispatch("15337",new Object[]{this});
        }
        return this.replayVideoStream;
    }

    public String getLiveId() {
        IpChange $ipChange = LiveRoomInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15301")) {
            return (String) $ipChange.ipc$dispatch("15301",new Object[]{this});
        }
        return this.liveId;
    }
}
