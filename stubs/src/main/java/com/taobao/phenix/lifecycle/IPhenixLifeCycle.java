/*
 * Stand-in for the image loader's life-cycle hook: told when a load is asked, ends, fails or is
 * cancelled.
 */
package com.taobao.phenix.lifecycle;

import java.util.Map;

public interface IPhenixLifeCycle {

    void onRequest(String requestId, String requestUrl, Map<String, Object> params);

    void onError(String requestId, String requestUrl, Map<String, Object> params);

    void onCancel(String requestId, String requestUrl, Map<String, Object> params);

    void onFinished(String requestId, String requestUrl, Map<String, Object> params);

    void onEvent(String requestId, String eventName, Map<String, Object> params);
}
