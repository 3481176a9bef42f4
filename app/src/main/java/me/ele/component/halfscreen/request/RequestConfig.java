package me.ele.component.halfscreen.request;

/**
 * {@link HalfScreenFetcher#requestData(String, java.util.Map, RequestConfig, me.ele.base.network.EmptyCallback)} 请求方法配置文件
 *
 */
public class RequestConfig {
    /**
     * Defaults to false when a caller does not set it.
     */
    public boolean useCache;
}
