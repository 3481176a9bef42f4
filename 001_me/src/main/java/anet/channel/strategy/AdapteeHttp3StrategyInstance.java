/*
 * Filters the connection strategies returned for a host, removing any whose protocol the current
 * configuration disallows. The three host-only overloads hand a fresh DefaultStrategyFilter to the
 * superclass lookups. The IPv4 and no-wait lookups read the holder's tables directly and strip
 * rejected entries in place. DefaultStrategyFilter.accept makes every decision: quic and quicplain
 * are always dropped, spdy is dropped while the offline switch is on, and http3 or http3plain pass
 * only if the QUIC layer is ready and the whitelist, global-switch and detection checks allow it.
 */
package anet.channel.strategy;

import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.quic.Http3ConnectionDetector;
import anet.channel.util.ALog;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class AdapteeHttp3StrategyInstance extends StrategyInstance {

    public static final String TAG = "awcn.StrategyCenter";

    @Override
    public List<IConnStrategy> getConnStrategyListByHost(boolean parseCname, String host) {
        // Unlike the two-argument overload, this passes an extra false before parseCname to the
        // superclass four-argument lookup.
        return getConnStrategyListByHost(host, new DefaultStrategyFilter(host), false, parseCname);
    }

    @Override
    public List<IConnStrategy> getConnStrategyListByHost(String host, boolean parseCname) {
        return getConnStrategyListByHost(host, new DefaultStrategyFilter(host), parseCname);
    }

    @Override
    public List<IConnStrategy> getConnStrategyListByHost(String host) {
        return getConnStrategyListByHost(host, new DefaultStrategyFilter(host));
    }

    @Override
    public List<IConnStrategy> getIpv4ConnStrategyListByHost(String host, boolean parseCname, int ipType) {
        // Rejected entries are removed from this same list object, so the caller gets the table's
        // list back, trimmed; an empty result returns at once.
        List<IConnStrategy> connList = holder.localDnsStrategyTable.queryIpv4ByHost(host, parseCname, ipType);
        if (connList.isEmpty()) {
            return connList;
        }
        ListIterator<IConnStrategy> it = connList.listIterator();
        while (it.hasNext()) {
            IConnStrategy strategy = it.next();
            // A new filter is built for every element, each carrying the original host for
            // whitelist checks and logging.
            if (!new DefaultStrategyFilter(host).accept(strategy)) {
                it.remove();
            }
        }
        return connList;

    }

    @Override
    public List<IConnStrategy> getConnStrategyListWithoutWait(String host) {

        // An empty host or an uninitialised holder yields an immutable empty list, and neither
        // table is consulted.
        if (TextUtils.isEmpty(host) || checkHolderIsNull()) {
            return Collections.emptyList();
        }
        // When a CNAME is known, it replaces the host for both the table lookup and the filter's
        // whitelist checks.
        String cn = holder.getCurrStrategyTable().getCnameByHost(host);
        if (!TextUtils.isEmpty(cn)) {
            host = cn;
        }
        List<IConnStrategy> connList = holder.getCurrStrategyTable().queryByHost(host);
        // The current strategy table has nothing for this host, so the local DNS table is queried
        // without blocking.
        if (connList.isEmpty()) {
            connList = holder.localDnsStrategyTable.queryWithoutWait(host);
        }
        ListIterator<IConnStrategy> it = connList.listIterator();
        while (it.hasNext()) {
            IConnStrategy strategy = it.next();
            if (!new DefaultStrategyFilter(host).accept(strategy)) {
                it.remove();
            }
        }
        return connList;
    }

    /**
     * Logs a warning together with the isInitialized flag, so callers can return early instead of
     * dereferencing holder.
     */
    private boolean checkHolderIsNull() {
        if (holder == null) {
            ALog.w("StrategyCenter not initialized", null, "isInitialized", isInitialized);
            return true;
        }
        return false;
    }

    public class DefaultStrategyFilter implements IStrategyFilter {

        DefaultStrategyFilter(String host) {
            this.host = host;
        }

        /**
         * Used only for whitelist lookups and log messages.
         */
        volatile String host;

        @Override
        public boolean accept(IConnStrategy strategy) {

            final String protocol = strategy.getProtocol().protocol;
            if ("quic".equals(protocol) || "quicplain".equals(protocol)) {
                ALog.i(TAG, "gquic strategy disabled, host=" + host, null, "strategy", strategy);
                return false;
            }

            if (AwcnConfig.isSpdyOfflineEnable() && "spdy".equals(protocol)) {
                // filter spdy if offline switch turned on
                ALog.i(TAG, "spdy strategy disabled, host=" + host, null, "strategy", strategy);
                return false;
            }

            if ("http3".equals(protocol) || "http3plain".equals(protocol)) {
                if (!Http3ConnectionDetector.isQuicReady()) {
                    ALog.e(TAG, "[xquic remote] xquic not ready, can't use http3", null, "strategy", strategy);
                    return false;
                }
                final boolean globalHttp3Enable = AwcnConfig.isHttp3Enable();
                // Stores the detection result in the shared detectHttp3Status field before any
                // whitelist check, so the value is refreshed even for whitelisted hosts.
                detectHttp3Status = Http3ConnectionDetector.detectHttp3Status();
                // A whitelisted host skips every remaining check and is accepted even when the
                // global switch is off or detection failed, provided QUIC is ready.
                if (AwcnConfig.isHostInHttp3WhiteList(host)) {
                    ALog.e(TAG, "isHttp3WhiteList, try use http3", null, "strategy", strategy);
                } else {
                    final boolean is1RttHttp3WhiteList = AwcnConfig.isHostIn1RttHttp3WhiteList(host);

                    final boolean isStatic = strategy.getIpType() == 0;
                    // Rejects if ip type is 0, the global switch is off, or the status is 0. A
                    // status of -1 passes only for 1-RTT-whitelisted hosts: with global on and
                    // status -1, a non-listed host is rejected, a listed one continues.
                    if (isStatic || !globalHttp3Enable || detectHttp3Status == 0 || (detectHttp3Status == -1 && !is1RttHttp3WhiteList)) {
                        ALog.e(TAG, "http3 strategy disabled, host=" + host + " isStatic=" + isStatic
                            + " globalHttp3Enable=" + globalHttp3Enable + " detectHttp3Status=" + detectHttp3Status + " is1RttHttp3WhiteList=" + is1RttHttp3WhiteList, null, "strategy", strategy);
                        return false;
                    }

                    // Each category check rejects only hosts in that category's list while its
                    // switch is off; a host in no category list passes all four.
                    if (!AwcnConfig.isHttp3MtopEnable() && AwcnConfig.isHostInHttp3MtopWhiteList(host)) {
                        ALog.e(TAG, "Mtop http3 strategy disabled, host=" + host, null, "strategy", strategy);
                        return false;
                    }

                    if (!AwcnConfig.isHttp3PictureEnable() && AwcnConfig.isHostInHttp3PictureWhiteList(host)) {
                        ALog.e(TAG, "Picture http3 strategy disabled, host=" + host, null, "strategy", strategy);
                        return false;
                    }
                    if (!AwcnConfig.isHttp3VideoEnable() && AwcnConfig.isHostInHttp3VideoWhiteList(host)) {
                        ALog.e(TAG, "Video http3 strategy disabled, host=" + host, null, "strategy", strategy);
                        return false;
                    }
                    if (!AwcnConfig.isHttp3DefaultEnable() && AwcnConfig.isHostInHttp3DefaultWhiteList(host)) {
                        ALog.e(TAG, "Default http3 strategy disabled, host=" + host, null, "strategy", strategy);
                        return false;
                    }
                }

            }
            // Reached by http3 strategies that passed every check and by any protocol not named
            // above.
            return true;
        }

    }
}
