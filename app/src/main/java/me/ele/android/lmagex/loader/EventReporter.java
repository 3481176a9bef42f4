package me.ele.android.lmagex.loader;

import java.util.List;
import java.util.Map;

/**
 * 事件上报接口
 */
public interface EventReporter extends ServiceModule {

    /**
     * 报错接口
     *
     * @param pageName      报错页面标识
     * @param errorCode     错误code
     * @param errorMessage  错误message
     */
    void reportEvent(String pageName, String errorCode, String errorMessage);

    /**
     * Takes the same fields as reportEvent plus one int value.
     */
    void reportEventWithValue(String pageName, String errorCode, String errorMessage, int errorValue);

    /**
     * 带details的错误信息上报
     *
     * @param pageName      报错页面标识
     * @param errorCode     错误code
     * @param errorMessage  错误message
     * @param requestUrl    请求url
     * @param details       错误明细
     */
    void reportEventWithDetails(String pageName, String errorCode, String errorMessage, String requestUrl, String details);

    /**
     * 全量错误信息上报
     *
     * @param pageName      报错页面标识
     * @param errorCode     错误code
     * @param errorMessage  错误message
     * @param extendTags    扩展字段
     * @param metricsTags   指标字段
     * @param paramsMap     参数
     */
    void reportFullEvent(String pageName, String errorCode, String errorMessage,
                         Map<String, String> extendTags, Map<String, Number> metricsTags,
                         Map<String, Object> paramsMap);

    /**
     * 列表数据上报
     *
     * @param pageName      报错页面标识
     * @param errorCode     错误code
     * @param account       账号列表
     * @param deviceId      设备ID列表
     */
    void reportListEvent(String pageName, String errorCode, List<String> account, List<String> deviceId);

    /**
     * Tags are string-to-string maps. Params may hold any object value.
     */
    void reportMapEvent(String pageName, String errorCode, Map<String, String> extendTags, Map<String, Object> paramsMap);

    /**
     * Takes district codes as strings and error values as Double, in two separate maps, with
     * free-form params in a third.
     */
    void reportMapEventWithMetrics(String pageName, String errorCode, Map<String, String> districtCode, Map<String, Double> mapError, Map<String, Object> paramsMap);

}
