package anet.channel;

/**
 * How the sessions to one host are kept: whether they stay open, whether they carry the push
 * channel, and who gets their pushed frames.
 */
public class SessionInfo {

    public final String host;
    public final boolean isKeepAlive;
    public final boolean isAccs;
    public final Object auth;
    public final Object heartbeat;
    public final CustomDataFrameCb dataFrameCb;

    private SessionInfo(String host, boolean isKeepAlive, boolean isAccs, Object auth, Object heartbeat, CustomDataFrameCb dataFrameCb) {
        this.host = host;
        this.isKeepAlive = isKeepAlive;
        this.isAccs = isAccs;
        this.auth = auth;
        this.heartbeat = heartbeat;
        this.dataFrameCb = dataFrameCb;
    }

    public static SessionInfo create(String host, boolean isKeepAlive, boolean isAccs, Object auth, Object heartbeat, CustomDataFrameCb dataFrameCb) {
        return new SessionInfo(host, isKeepAlive, isAccs, auth, heartbeat, dataFrameCb);
    }
}
