/* Stand-in for the crash/REST report sender of the maker's monitoring SDK: it keeps the values that reports
   would carry (identity, user, host, the A/B tag "aliab"); no report server is reachable, so nothing is sent. */
package com.alibaba.motu.tbrest;

import android.content.Context;

public class SendService {
    private static final SendService INSTANCE = new SendService();

    /** The A/B test tag put on every report. */
    public volatile String aliab = "";
    public volatile Context context;
    public volatile String appId;
    public volatile String appKey;
    public volatile String appVersion;
    public volatile String channel;
    public volatile String userNick;
    public volatile String user_id;
    /** The report server's host; the program may point it elsewhere. */
    public volatile String host = "localhost";

    public static SendService getInstance() {
        return INSTANCE;
    }

    /** Keeps the identity that reports carry. */
    public void init(Context context, String appId, String appKey, String appVersion, String channel, String userNick) {
        this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }
}
