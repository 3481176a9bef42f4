/*
 * Process-wide RequestFrequencyStore, created once, on the first getInstance call, when the JVM
 * initializes the holder class.
 */
package me.ele.android.network.gateway.cache;

import java.util.Map;

public class RequestFrequencyManager extends RequestFrequencyStore {

    private RequestFrequencyManager() {
        super(ResponseCache.DEFAULT_CAPACITY);
    }

    public static RequestFrequencyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加到活动表中
     * @param requests 有效请求表
     */
    public RequestFrequencyManager addFrequencyRequests(Map<String, Integer> requests) {
    	if(requests == null) {
    		return this ;
    	}
        for(Map.Entry<String, Integer> entry : requests.entrySet()) {
        	addFrequencyRequest(entry.getKey(), entry.getValue());
        }
        return this ;
    }

    /**
     * 配置管理器设置为单例
     */
    static class SingletonHolder {
        static RequestFrequencyManager INSTANCE = new RequestFrequencyManager();
    }
}
