/*
 * Declares the per-host answers a strategy source gives: scheme, name, URL form and lists of
 * connection strategies, plus refreshing, connection feedback and saving. StrategyCenter hands one
 * implementation to the whole process.
 */
package anet.channel.strategy;

import android.content.Context;

import java.util.List;

/** Gives, per host, the ways to connect to it. */
public interface IStrategyInstance {
    void initialize(Context context);

    void switchEnv();

    String getSchemeByHost(String host);

    String getSchemeByHost(String host, String defaultScheme);

    String getCNameByHost(String host);

    String getFormalizeUrl(String rawUrl);

    List<IConnStrategy> getConnStrategyListByHost(String host);

    List<IConnStrategy> getConnStrategyListByHost(String host, IStrategyFilter filter);

    /**
     * In the local DNS implementation, a limit of 0 or less means no cap.
     */
    List<IConnStrategy> getIpv4ConnStrategyListByHost(String host, boolean includingHttps, int limit);

    /**
     * In the local DNS implementation, this gives only already cached answers and never resolves
     * the host first.
     */
    List<IConnStrategy> getConnStrategyListWithoutWait(String host);

    void forceRefreshStrategy(String host);

    String getUnitByHost(String host);

    String getClientIp();

    void notifyConnEvent(String host, IConnStrategy strategy, ConnEvent event);

    void saveData();
}
