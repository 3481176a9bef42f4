/*
 * Holds one recommended live video, with a nested TopicStat that carries a visit count. Instances
 * sit in the videoList of MtopMediaplatformLiveRecommendVideoResponseData. toString prints every
 * field except mVideoResponseData.
 */
package com.taobao.taolive.room.business.recommendVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LiveRecommendVideo implements INetDataObject {
    /**
     * Static hook slot. Each method asks AndroidInstantRuntime.support with its own key, and when
     * that is true it returns the result of change.ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;

    public String accountHeadImg;
    public long accountId;
    public String accountName;

    public String coverImg;
    public String intro;

    public long liveId;
    public String liveUrl;
    public String liveUrlHls;
    public String location;

    public String title;

    public TopicStat topicStat;

    /**
     * Left out of toString, so printing a video never walks back into the response that lists it.
     */
    public MtopMediaplatformLiveRecommendVideoResponseData mVideoResponseData;

    static {
        ReportUtil.addClassCallTime(123183948);
        ReportUtil.addClassCallTime(-540945145);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        // topicStat is quoted, but TopicStat defines no toString, so it prints in Object's default
        // class-name-and-hash form, or as null.
        return !AndroidInstantRuntime.support(change, "92919") ? "LiveRecommendVideo{" +
                "accountHeadImg='" + accountHeadImg + '\'' +
                ", accountId=" + accountId +
                ", accountName='" + accountName + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", intro='" + intro + '\'' +
                ", liveId=" + liveId +
                ", liveUrl='" + liveUrl + '\'' +
                ", liveUrlHls='" + liveUrlHls + '\'' +
                ", location='" + location + '\'' +
                ", title='" + title + '\'' +
                ", topicStat='" + topicStat + '\'' +
                '}' : (String) change.ipc$dispatch("92919", new Object[]{this});
    }

    public static class TopicStat implements INetDataObject {
        public int visitNum;

        static {
            ReportUtil.addClassCallTime(-1053223765);
            ReportUtil.addClassCallTime(-540945145);
        }
    }
}
