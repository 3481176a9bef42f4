/*
 * Pre-warms the local DNS table by querying each given host and discarding the results. If the
 * strategy center has no holder yet, it is initialised first; a center that is not a
 * StrategyInstance is left untouched.
 */
package anet.channel.strategy;

import anet.channel.GlobalAppRuntimeInfo;

import java.util.List;

public class PresetLocalDns {
	public static void localDnsLookupByHost(List<String> hosts) {
		IStrategyInstance strategyInstance = StrategyCenter.getInstance();
		if(strategyInstance instanceof StrategyInstance) {//预置本地域名
			StrategyInstance ins = (StrategyInstance)strategyInstance;
			if(ins.holder == null) {
				strategyInstance.initialize(GlobalAppRuntimeInfo.getContext());
			}
			// Re-checked because initialize may still leave holder unset, in which case no host is
			// queried.
			if(ins.holder != null) {
				for (String host : hosts) {
					ins.holder.localDnsStrategyTable.queryByHost(host);
				}
			}
		}
	}
}
