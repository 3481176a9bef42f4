// Stand-in for the video SDK's ad slots of a video config (com.taobao.avplayer.core.protocol.DWAdObject):
// keeps the JSON it is given and the slots set on it; it parses no ad format (no ad server here), so a slot
// nobody set is null and no ad plays.
package com.taobao.avplayer.core.protocol;

import org.json.JSONObject;

public class DWAdObject {

    private final JSONObject mData;
    private DWTimelineObject mBeginAd;
    private DWTimelineObject mPauseAd;
    private DWTimelineObject mEndAd;

    public DWAdObject(JSONObject data) {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    public DWTimelineObject getBeginAd() {
        return mBeginAd;
    }

    public void setBeginAd(DWTimelineObject beginAd) {
        mBeginAd = beginAd;
    }

    public DWTimelineObject getPauseAd() {
        return mPauseAd;
    }

    public void setPauseAd(DWTimelineObject pauseAd) {
        mPauseAd = pauseAd;
    }

    public DWTimelineObject getEndAd() {
        return mEndAd;
    }

    public void setEndAd(DWTimelineObject endAd) {
        mEndAd = endAd;
    }
}
