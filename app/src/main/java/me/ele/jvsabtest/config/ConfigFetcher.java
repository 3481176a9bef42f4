/*
 * Abstract contract for subclasses: send a gateway request whose result reaches a callback, and
 * supply an array of weights.
 */
package me.ele.jvsabtest.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.network.gateway.GatewayCallback;

public abstract class ConfigFetcher {

    static {
        ReportUtil.addClassCallTime(168744921);
    }

    public ConfigFetcher() {
    }

    public abstract <T> void requestRemote(String method, String apiVersion, Map<String, Object> data, GatewayCallback<T> callback);

    /**
     * Subclasses decide the array's length and meaning.
     */
    public abstract double[] getWeights();
}
