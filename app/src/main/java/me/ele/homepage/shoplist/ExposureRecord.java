/*
 * Plain holder pairing a feed edge item with its source key, page key and millisecond timestamp;
 * all fields are public and set by the constructor.
 */
package me.ele.homepage.shoplist;

import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;

public class ExposureRecord {
    public FeedEdgeInfo edgeItem;
    public String sourceKey;
    public String pageKey;
    public long timestampMillis;

    public ExposureRecord(FeedEdgeInfo edgeItem, String sourceKey, String pageKey, long timestampMillis) {
        this.edgeItem = edgeItem;
        this.sourceKey = sourceKey;
        this.pageKey = pageKey;
        this.timestampMillis = timestampMillis;
    }
}
