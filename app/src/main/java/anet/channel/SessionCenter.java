package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;
import anet.channel.entity.SessionType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.util.HttpUrl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the sessions of one app key and environment, one per host and kind. A session is made over
 * the first connection strategy StrategyCenter knows for its host; a host without one gets no
 * session.
 */
public class SessionCenter {

    private static final Map<String, SessionCenter> INSTANCES = new ConcurrentHashMap<>();

    private final Config config;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, SessionInfo> sessionInfos = new ConcurrentHashMap<>();

    private SessionCenter(Config config) {
        this.config = config;
    }

    /**
     * Records the app's context, app key and environment for the whole network layer.
     */
    public static void init(Context context, String appkey, ENV env) {
        GlobalAppRuntimeInfo.setContext(context);
        GlobalAppRuntimeInfo.setAppkey(appkey);
        GlobalAppRuntimeInfo.setEnv(env);
        StrategyCenter.getInstance().initialize(context);
    }

    public static SessionCenter getInstance(Config config) {
        SessionCenter center = INSTANCES.get(config.key());
        if (center == null) {
            synchronized (INSTANCES) {
                center = INSTANCES.get(config.key());
                if (center == null) {
                    center = new SessionCenter(config);
                    INSTANCES.put(config.key(), center);
                }
            }
        }
        return center;
    }

    public Config getConfig() {
        return config;
    }

    public void registerSessionInfo(SessionInfo info) {
        if (info != null && info.host != null) {
            sessionInfos.put(info.host, info);
        }
    }

    public SessionInfo getSessionInfo(String host) {
        return host == null ? null : sessionInfos.get(host);
    }

    /**
     * The session to the url's host, of either kind; null for a bad url or a host without a
     * strategy.
     */
    public Session get(String url, long timeout) {
        return get(HttpUrl.parse(url), SessionType.ALL, timeout);
    }

    public Session get(HttpUrl url, int type, long timeout) {
        if (url == null || url.host() == null) {
            return null;
        }
        String host = url.host();
        String key = host + "#" + type;
        Session session = sessions.get(key);
        if (session == null) {
            List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListByHost(host);
            if (strategies == null || strategies.isEmpty()) {
                return null;
            }
            session = new Session(host, type, strategies.get(0));
            sessions.put(key, session);
        }
        return session;
    }
}
