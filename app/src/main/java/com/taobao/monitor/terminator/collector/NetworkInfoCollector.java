/*
 * Reports the active network and a weak-network flag taken from NetworkStatus, gathered on the
 * shared Global executor.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.network.NetworkStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class NetworkInfoCollector extends AbsCollectorChain {

    public NetworkInfoCollector() {
        super("NetworkInfoCollector");
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        return networkStatus();
    }

    /**
     * 获取网络状态
     */
    private Map<String, Object> networkStatus() {
        // A null ConnectivityManager or any other throwable is logged, and a null map is returned
        // instead of breaking the chain.
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.instance().context()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            Map<String, Object> map = new HashMap<>();
            // getActiveNetworkInfo returns null when no network is active, which is recorded as
            // "no-net".
            if (networkInfo != null) {
                map.put("networkInfo", networkInfo.toString());
            } else {
                // 网络失联
                map.put("networkInfo", "no-net");
            }
            // The weak-network flag is added in both branches, so every successful map has two
            // entries.
            map.put("isWeakNet", NetworkStatus.instance().isWeakNet());
            return map;
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        return null;
    }

    @Override
    protected Executor threadOn() {
        // The lookup runs on the executor, so it reflects the network at collection time rather
        // than at preparation.
        return Global.instance().executor();
    }

}
