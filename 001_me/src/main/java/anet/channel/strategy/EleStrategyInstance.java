/*
 * Picks connection strategies for hosts from a StrategyInfoHolder that initialize creates and
 * switchEnv replaces. A lookup follows any cname in the current strategy table, falls back to the
 * local DNS table, and then drops entries by protocol and IPv6 rules. AMDC dispatch events carry
 * JSON that an optional IpCombine merges; the result is parsed, applied to the holder, saved with
 * throttling and passed to registered listeners. Connection events go back to whichever table
 * produced the strategy, chosen by ipSource. Most queries return a fallback value while holder is
 * still null.
 */
package anet.channel.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;
import anet.channel.quic.Http3ConnectionDetector;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.dispatch.AmdcRuntimeInfo;
import anet.channel.strategy.dispatch.DispatchEvent;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.strategy.utils.AmdcThreadPoolExecutor;
import anet.channel.strategy.utils.Utils;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import me.ele.android.network.a.d;
import me.ele.android.network.i_2;
import me.ele.android.network.k.a_2;

import org.json.JSONObject;

public class EleStrategyInstance implements IStrategyInstance, HttpDispatcher.IDispatchEventListener {

	private static final String TAG = "awcn.StrategyCenter";
	
	/**
	 * Set only after every step of initialize succeeds, so a failed attempt leaves it false and a
	 * later call runs the whole sequence again.
	 */
	boolean isInitialized = false;

	/**
	 * Stays null until initialize succeeds; lookups test it through checkHolderIsNull, and onEvent
	 * ignores events while it is null.
	 */
	public StrategyInfoHolder holder = null;
    /**
     * Time in milliseconds of the last scheduled save, read and written by the throttle in
     * saveData.
     */
    long lastPersistentTime = 0;

    /**
     * CopyOnWriteArraySet lets onEvent iterate while other threads register or unregister, and a
     * listener added twice is stored once.
     */
    public CopyOnWriteArraySet<IStrategyListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * When this is null, for example when the first constructor is given null, onEvent parses the
     * raw AMDC response unmerged.
     */
    private final IpCombine ipCombine;

    public EleStrategyInstance(IpCombine ipCombine) {
        this.ipCombine = ipCombine;
    }

    public EleStrategyInstance(@NonNull Set<String> normalHosts, @NonNull Set<String> blockingHosts, i_2 httpDnsService) {
        this.ipCombine = new HttpDnsAmdcIpCombine(normalHosts, blockingHosts, httpDnsService);
    }

    @Override
	public synchronized void initialize(Context context) {
		if (!isInitialized && context != null) {
			try {
				ALog.i(TAG, "StrategyCenter initialize started.", null);
				NetworkStatusHelper.startListener(context);
                AmdcRuntimeInfo.setContext(context);
				StrategySerializeHelper.initialize(context);
				HttpDispatcher.getInstance().addListener(this);
				// The holder is assigned only after the dispatcher listener is registered; events
				// arriving in between are skipped by the null check in onEvent.
				holder = StrategyInfoHolder.newInstance();
				isInitialized = true;
				ALog.i(TAG, "StrategyCenter initialize finished.", null);
			} catch (Exception e) {
				ALog.e(TAG, "StrategyCenter initialize failed.", null, e, new Object[0]);
			}

		}
	}

	@Override
	public synchronized void switchEnv() {
		// Persisted strategies are cleared and the dispatcher is switched before the holder is
		// rebuilt, and the holder is rebuilt only if initialize already created one.
		StrategySerializeHelper.clearStrategyFolder();
		HttpDispatcher.getInstance().switchENV();
		if (holder != null) {
			holder.clear();
			holder = StrategyInfoHolder.newInstance();
		}
	}
	
	@Override
	@Deprecated
	public String getSchemeByHost(String host) {
		return getSchemeByHost(host, null);
	}

	@Override
	public String getSchemeByHost(String host, String defaultScheme) {
		if (TextUtils.isEmpty(host)) {
			return null ;
		}
		// An empty host yields null even when a default is given; a missing holder yields the
		// default as is, without guessing.
		if(checkHolderIsNull()) return defaultScheme;
		String scheme = holder.strategyConfig.getSafeAislesByHost(host);
		// The order is the configured safe aisle, then the caller's default, then SchemeGuesser,
		// then "http". A host with no configuration and default "https" resolves to "https".
		if(scheme == null && !TextUtils.isEmpty(defaultScheme)){
			scheme = defaultScheme;
		}
		if(scheme==null){
			scheme = SchemeGuesser.getInstance().guessScheme(host);
			if(scheme==null)
				scheme = "http";
		}
		ALog.d(TAG, "getSchemeByHost", null, "host", host, "scheme", scheme);
		return  scheme ;
	}

	@Override
	public String getCNameByHost(String host) {
		if(checkHolderIsNull() || TextUtils.isEmpty(host)) return null;
		return holder.getCurrStrategyTable().getCnameByHost(host);
	}

	/**
	 * formalize the url scheme according to the host's configured scheme
	 */
	@Override
	public String getFormalizeUrl(String rawUrl) {
		HttpUrl url = HttpUrl.parse(rawUrl);
		if (url == null) {
			ALog.e(TAG, "url is invalid.", null, "URL", rawUrl);
			return null;
		}
		String retUrl = url.urlString();
		try {
			String scheme = this.getSchemeByHost(url.host(), url.scheme());

			if (!scheme.equalsIgnoreCase(url.scheme())) {
				// The new scheme is joined to the raw text from "//" onward, so the rest of the
				// caller's URL is kept exactly as given.
				retUrl = StringUtils.concatString(scheme, ":", rawUrl.substring(rawUrl.indexOf("//")));
			}
			if (ALog.isPrintLog(1)) {
				ALog.d(TAG, "", null, "raw", StringUtils.simplifyString(rawUrl,128), "ret", StringUtils.simplifyString(retUrl,128));
			}
		} catch (Exception e) {
			ALog.e(TAG, "getFormalizeUrl failed", null, e, "raw", rawUrl);
		}
		return retUrl;
	}

	@Override
	public List<IConnStrategy> getConnStrategyListByHost(String host) {
		return getConnStrategyListByHost(host, defaultStrategyFilter);
	}

	@Override
	public List<IConnStrategy> getConnStrategyListByHost(String host, IStrategyFilter filter) {
		if(TextUtils.isEmpty(host) || checkHolderIsNull()) {
			return Collections.EMPTY_LIST;
		}

		// A cname, if one is known, replaces the host for both table lookups and for the IPv6
		// blacklist check.
		String queryHost = holder.getCurrStrategyTable().getCnameByHost(host);

		if (TextUtils.isEmpty(queryHost)) {
			queryHost = host;
		}

		List<IConnStrategy> strategies = holder.getCurrStrategyTable().queryByHost(queryHost);

		if (strategies.isEmpty()) {
			strategies = holder.localDnsStrategyTable.queryByHost(queryHost);
		}

		// The list is pruned in place through its iterator; if it is empty or filter is null, no
		// IPv6 or http3 pruning happens.
		if (!strategies.isEmpty() && filter != null) {
			// IPv6 addresses are dropped when IPv6 is off, or when the blacklist is on and the
			// host is listed within the configured TTL.
			boolean ignoreIpv6 = (!AwcnConfig.isIpv6Enable()) || (AwcnConfig.isIpv6BlackListEnable() && holder.getCurrStrategyTable().isHostInIpv6BlackList(queryHost, AwcnConfig.getIpv6BlackListTtl()));
			ListIterator<IConnStrategy> it = strategies.listIterator();
			while (it.hasNext()) {
				IConnStrategy strategy = it.next();

				if (!filter.accept(strategy)) {
					it.remove();
					continue;
				}

				if (ignoreIpv6 && Utils.isIPV6Address(strategy.getIp())) {
					it.remove();
					continue;
				}

				// http3 and http3plain entries are removed even after the filter accepts them, so
				// this method never returns them, even when both http3 switches are on.
				if ("http3".equals(strategy.getProtocol().protocol)
						|| "http3plain".equals(strategy.getProtocol().protocol)) {
					ALog.e(TAG, "the host in  http3 strategy black list", null, "host", queryHost);
					it.remove();
				}
			}
			if (ALog.isPrintLog(1)) {
				ALog.d("getConnStrategyListByHost", null, "host", queryHost, "result", strategies);
			}

			a_2.b("StrategyCenter", "getConnStrategyListByHost: host = " + queryHost + ", result = " + strategies);

			d.a(queryHost, strategies);

			return strategies;
		}
		// Reached when nothing matched or no filter was given; the list comes back unpruned.
		ALog.d("getConnStrategyListByHost", null, "host", queryHost, "result", strategies);

		return strategies;
	}

	@Override
	public List<IConnStrategy> getIpv4ConnStrategyListByHost(String host, boolean includingHttps, int limit) {
		// Only the local DNS table is consulted, with no cname resolution, and the result passes
		// through the default filter alone.
		List<IConnStrategy> strategies = holder.localDnsStrategyTable.queryIpv4ByHost(host, includingHttps, limit);

		if (strategies.isEmpty()) {
			return strategies;
		}
		ListIterator<IConnStrategy> it = strategies.listIterator();
		while (it.hasNext()) {
			IConnStrategy strategy = it.next();
			if (!defaultStrategyFilter.accept(strategy)) {
				it.remove();
			}
		}
		return strategies;
	}

	@Override
	public List<IConnStrategy> getConnStrategyListWithoutWait(String host) {
		if (TextUtils.isEmpty(host) || checkHolderIsNull()) {
			return Collections.EMPTY_LIST;
		}
		String queryHost = holder.getCurrStrategyTable().getCnameByHost(host);
		if (TextUtils.isEmpty(queryHost)) {
			queryHost = host;
		}
		List<IConnStrategy> strategies = holder.getCurrStrategyTable().queryByHost(queryHost);
		if (strategies.isEmpty()) {
			strategies = holder.localDnsStrategyTable.queryByHost(queryHost);
		}
		ListIterator<IConnStrategy> it = strategies.listIterator();
		while (it.hasNext()) {
			IConnStrategy strategy = it.next();
			if (!defaultStrategyFilter.accept(strategy)) {
				it.remove();
			}
		}
		return strategies;
	}

	@Override
	public void forceRefreshStrategy(String host) {
		if (checkHolderIsNull() || TextUtils.isEmpty(host)) {
			return;
		}
		a_2.b("StrategyCenter", "force refresh strategy, host: " + host);

		// Ignored before initialization or for an empty host.
		holder.getCurrStrategyTable().sendAmdcRequest(host, true);
	}
	
	@Override
	public void registerListener(IStrategyListener listener) {
		ALog.e(TAG, "registerListener", null, "listener", listeners);
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void unregisterListener(IStrategyListener listener) {
		ALog.e(TAG, "unregisterListener", null, "listener", listeners);
		listeners.remove(listener);
	}

	@Override
	public String getUnitByHost(String host) {
		if(checkHolderIsNull()) return null;
		return holder.strategyConfig.getUnitByHost(host);
	}

	@Override
	public String getClientIp() {
		if(checkHolderIsNull()) return "";
		return holder.getCurrStrategyTable().clientIp;
	}

    @Override
    public void notifyConnEvent(String host, IConnStrategy ckey, ConnEvent connEvent) {
	    if (checkHolderIsNull()) return;

        if (ckey != null && ckey instanceof IPConnStrategy) {
            IPConnStrategy ipConnStrategy = (IPConnStrategy) ckey;
            // An ipSource of 1 routes the event to the local DNS table and 0 to the current table;
            // other values and keys that are not IPConnStrategy are dropped.
            if (ipConnStrategy.ipSource == 1) {
                holder.localDnsStrategyTable.notifyConnEvent(host, ckey, connEvent);
            } else if (ipConnStrategy.ipSource == 0) {
                holder.getCurrStrategyTable().notifyConnEvent(host, ckey, connEvent);
            }
        }
    }

	private boolean checkHolderIsNull(){
        if(holder == null) {
        	// Logs a warning on every call that finds no holder, so frequent lookups before
        	// initialization log repeatedly.
        	ALog.w(TAG, "StrategyCenter not initialized", "isInitialized", isInitialized);
			return true;
		}
        return false;
	}

    @Override
    public void onEvent(DispatchEvent dispatchEvent) {
        // Only event type 1 is handled, and extraObject is cast to JSONObject without a check.
        if (dispatchEvent.eventType == 1 && holder != null) {
            ALog.d(TAG, "receive amdc event", null);
            JSONObject originObject = (JSONObject) dispatchEvent.extraObject;
            a_2.b("StrategyCenter", "AMDC response = " + originObject.toString());

            JSONObject combineObject = originObject;

            if (ipCombine != null) {
                combineObject = ipCombine.combine((JSONObject) dispatchEvent.extraObject);
            }

            a_2.b("StrategyCenter", "combineObject = " + combineObject.toString());

            StrategyResultParser.HttpDnsResponse response = StrategyResultParser.parse(combineObject);

            // A response that cannot be parsed stops here, before the update, the save and any
            // listener call.
            if(response == null){
                return;
            }
            // The holder is updated first so that listeners see new strategies when they query
            // during onStrategyUpdated.
            holder.update(response);
            saveData();
            for (IStrategyListener listener : listeners) {
                // keep notifying the other listeners if one fails
                try{
                    listener.onStrategyUpdated(response);
                } catch(Exception e){
                	ALog.e(TAG,"onStrategyUpdated failed",null,e);
                }
            }
        }
    }

    /**
     * persists strategy data, at most once every 30 seconds
     */
    @Override
    public synchronized void saveData() {
        ALog.i(TAG, "saveData", null);
        long now = System.currentTimeMillis();

        // The gap must exceed 30000 ms. Calls at 0 s, 10 s and 31 s after the first save schedule,
        // skip, then schedule again; lastPersistentTime starts at 0, so the first call always
        // schedules.
        if (now - lastPersistentTime > 30 * 1000) {
            lastPersistentTime = now;
            // The write runs 500 ms later on the AMDC executor instead of on the caller's thread.
            AmdcThreadPoolExecutor.scheduleTask(new Runnable(){
                @Override
                public void run() {
					// The holder is checked again when the task runs and read at that moment, so a
					// holder replaced by switchEnv within those 500 ms is the one saved.
					if (!checkHolderIsNull())
						holder.saveData();
                }
            },500);
        }
    }

    /**
     * AB strategies are not supported; always returns false.
     */
    @Override
    public boolean getAbStrategyStatusByHost(String host, String identity){
        return false;
    }

    /**
     * Always rejects quic and quicplain, and rejects http3 and http3plain unless both AwcnConfig
     * and Http3ConnectionDetector enable http3. Both switches are read on every call, so a change
     * takes effect at the next lookup.
     */
    private final IStrategyFilter defaultStrategyFilter = new IStrategyFilter() {
		@Override
		public boolean accept(IConnStrategy strategy) {
			String protocol = strategy.getProtocol().protocol;
			if ("quic".equals(protocol) || "quicplain".equals(protocol)) {
				ALog.i(TAG, "gquic strategy disabled", null, "strategy", strategy);
				return false;
			}

			boolean isHttp3Enabled = AwcnConfig.isHttp3Enable();
			boolean isHttp3ServEnabled = Http3ConnectionDetector.isHttp3Enable();

			if ((!isHttp3Enabled || !isHttp3ServEnabled) && ("http3".equals(protocol) || "http3plain".equals(protocol))) {
				ALog.i(TAG, "http3 strategy disabled", null, "strategy", strategy);
				return false;
			}

			return true;
		}
	};

}
