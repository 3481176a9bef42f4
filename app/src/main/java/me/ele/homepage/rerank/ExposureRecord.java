/*
 * Holder pairing an EdgeFeedState with a key, a source string and a long timestamp, all set in the
 * constructor and publicly mutable.
 */
package me.ele.homepage.rerank;

import me.ele.homepage.feeds.edge.state.EdgeFeedState;

public class ExposureRecord {
    public EdgeFeedState edge;
    public String key;
    public String source;
    public long timestamp;

    public ExposureRecord(EdgeFeedState edge, String key, String source, long timestamp) {
        this.edge = edge;
        this.key = key;
        this.source = source;
        this.timestamp = timestamp;
    }
}
