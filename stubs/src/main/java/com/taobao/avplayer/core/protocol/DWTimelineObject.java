// Stand-in for the video SDK's timed interactive entry (com.taobao.avplayer.core.protocol.DWTimelineObject):
// keeps the JSON it is given and the values set on it; it parses no server format (no interactive server
// here), so its times are 0 and its other values null until set. Entries order by start time.
package com.taobao.avplayer.core.protocol;

import org.json.JSONObject;

public class DWTimelineObject extends DWInteractiveObject implements Comparable<DWTimelineObject> {

    private long mStartTime;
    private long mEndTime;
    private transient JSONObject mUtParams;
    private DWInteractiveObject mPortraitMode;

    public DWTimelineObject(JSONObject data) {
        super(data);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public JSONObject getUtParams() {
        return mUtParams;
    }

    public void setUtParams(JSONObject utParams) {
        mUtParams = utParams;
    }

    /** The entry shown in the portrait screen; null until set. */
    public DWInteractiveObject getPortraitMode() {
        return mPortraitMode;
    }

    public void setPortraitMode(DWInteractiveObject portraitMode) {
        mPortraitMode = portraitMode;
    }

    @Override
    public int compareTo(DWTimelineObject other) {
        return Long.compare(mStartTime, other.mStartTime);
    }
}
