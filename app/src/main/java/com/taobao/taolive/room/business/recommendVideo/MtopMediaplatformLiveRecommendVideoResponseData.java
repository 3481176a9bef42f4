/*
 * Payload of the recommendation response: a list of LiveRecommendVideo entries alongside two
 * strings, trackInfo and recommendData, with a toString that prints all three.
 */
package com.taobao.taolive.room.business.recommendVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

public class MtopMediaplatformLiveRecommendVideoResponseData implements INetDataObject {
    private static transient IpChange $ipChange;
    public String trackInfo;
    public ArrayList<LiveRecommendVideo> videoList;
    public String recommendData;

    static {
        ReportUtil.addClassCallTime(-1237408476);
        ReportUtil.addClassCallTime(-540945145);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        // videoList prints through ArrayList.toString, which calls each
        // LiveRecommendVideo.toString; a null list prints as null.
        return !AndroidInstantRuntime.support(change, "92943") ? "MtopMediaplatformLiveRecommendVideoResponseData{" +
                "trackInfo='" + trackInfo + '\'' +
                ", videoList=" + videoList +
                ", recommendData=" + recommendData +
                '}' : (String) change.ipc$dispatch("92943", new Object[]{this});
    }
}
