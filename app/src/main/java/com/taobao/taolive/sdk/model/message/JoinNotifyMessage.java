package com.taobao.taolive.sdk.model.message;

/** The room's audience counts, as pushed to it. */
public class JoinNotifyMessage {
    /** Viewers in the room now. */
    public long onlineCount;
    /** Viewers who ever joined. */
    public long totalCount;
    /** Page views. */
    public long pageViewCount;
}
