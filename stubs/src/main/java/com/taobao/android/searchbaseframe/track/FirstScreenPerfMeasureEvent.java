// Stand-in for the search frame's first-screen timing event (com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent), written from its callers.
package com.taobao.android.searchbaseframe.track;

/**
 * Times a result page from its start (and the activity's start) to its first rendered cell;
 * sent once, when done.
 */
public class FirstScreenPerfMeasureEvent {
    private long mPageStartTime;
    private long mStartTime;
    private long mEndTime;
    private boolean mDone;
    private String mName;
    private String mPageName;

    public long getPageStartTime() {
        return mPageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        mPageStartTime = pageStartTime;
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

    public boolean isDone() {
        return mDone;
    }

    public void setDone(boolean done) {
        mDone = done;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }
}
