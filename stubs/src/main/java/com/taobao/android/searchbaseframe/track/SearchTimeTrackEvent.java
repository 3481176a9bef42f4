// Stand-in for the search frame's request timing event (com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent), written from its callers.
package com.taobao.android.searchbaseframe.track;

/**
 * The times of one search request, in milliseconds, and how its templates were fetched; posted to
 * the datasource's subscribers once the request has ended.
 */
public class SearchTimeTrackEvent {
    public boolean cache;
    public boolean preLoad;
    /** When the request began and ended, in the wall clock's milliseconds. */
    public long startTime;
    public long endTime;
    public long mtopTime;
    public long parseTime;
    public long templateTime;
    public long allTime;
    public int downloadNum;
    public int downloadSuccNum;
}
