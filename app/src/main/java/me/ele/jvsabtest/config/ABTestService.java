/*
 * Abstract contract whose subclasses send a scene request and report an array of weights.
 */
package me.ele.jvsabtest.config;

import java.util.Map;

import me.ele.android.network.gateway.BizCallback;

public abstract class ABTestService {
    /**
     * The method returns nothing, so results arrive only through the typed callback.
     */
    public abstract <T> void request(final String sceneCode, final String did, final Map<String, Object> params, final BizCallback<T> callback);

    public abstract double[] getWeights();
}
